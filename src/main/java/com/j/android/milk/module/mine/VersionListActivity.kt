/*
 * Shows a paged list of app version entries fetched through UserDao.getAppVersion, in a
 * RecyclerView with thin dividers. Pull-to-refresh is turned off, so the first page is fetched
 * once in onCreate, and later pages come only through load-more, which bumps mPage before calling
 * getData. Each response replaces the list on page 1 or appends to it otherwise, and the server's
 * page info decides whether load-more stays enabled.
 */
package com.j.android.milk.module.mine

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.VersionBean
import com.j.android.milk.common.dao.UserDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.module.mine.adapter.VersionListAdapter
import com.jzd.android.jon.utils.JMetrics
import com.jzd.android.jon.widget.itemdecoration.JDividerItemDecoration
import kotlinx.android.synthetic.main.activity_version_list.*

class VersionListActivity : BaseActivity() {

    // The adapter starts with null data and is filled by the first response.
    private val mAdapter = VersionListAdapter(R.layout.rv_item_version_list, null)
    // Page to request; load-more increments it before fetching, and the error handler steps it
    // back.
    private var mPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version_list)

        val title = getString(R.string.about_version_explanation)
        initToolBar(title)

        mRvData.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mRvData.adapter = mAdapter

        mRvData.addItemDecoration(JDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL)
                .setDivider(ContextCompat.getColor(mContext, R.color.color_divider), JMetrics.dp2px(.5f)))

        // With refresh disabled, page 1 is loaded only by the getData call at the end of onCreate.
        mSrl.setEnableRefresh(false)
        mSrl.setOnLoadMoreListener {
            mPage++
            getData()
        }

        getData()

    }

    private fun getData() {
        val p = UserDao.Params()
        p.curPage = mPage
        UserDao.getAppVersion(p, this, object : ResultCallBack<List<VersionBean>>(this) {
            override fun onNextResponse(responseBean: ResponseBean<List<VersionBean>>) {
                val data = responseBean.data
                // Page 1 replaces the list; every later page is appended.
                if (mPage == 1) {
                    mAdapter.setNewData(data)
                    mSrl.finishRefresh()
                } else {
                    mAdapter.addData(data)
                    mSrl.finishLoadMore()
                }
                // Without page info, the load-more state is left as it was.
                responseBean.pageInfo?.let { mSrl.setEnableLoadMore(responseBean.pageInfo.hasMore()) }

            }

            override fun onErrorResponse(e: Throwable) {
                super.onErrorResponse(e)
                // The refresh or load-more indicator must be finished on error, or it keeps
                // spinning. For later pages, the load-more is marked as failed and the page number
                // goes back, so the next load-more asks for the failed page again.
                if (mPage == 1) {
                    mSrl.finishRefresh()
                } else {
                    mPage--
                    mSrl.finishLoadMore(false)
                }
            }
        })
    }


}
