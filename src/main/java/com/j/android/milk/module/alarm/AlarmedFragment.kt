/*
 * Lists ended alarms for the currently selected milk hall, in pages, with pull to refresh and load
 * more. mPage tracks the page: a refresh resets it to 1 and replaces the list, a load more
 * increments it and appends, and the server's page info decides whether more can be loaded.
 * Tapping an item opens a popup with the alarm's name, content and reason. For temperature or
 * pressure alarms that have a line code, the popup also offers a link to the line curve screen.
 * update lets the host activity restart from the first page.
 */
package com.j.android.milk.module.alarm

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.base.Constants
import com.j.android.milk.base.BaseFragment
import com.j.android.milk.base.MainActivity
import com.j.android.milk.common.bean.AlarmBean
import com.j.android.milk.common.bean.LineBean
import com.j.android.milk.common.dao.AlarmDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.utils.LanguageUtils
import com.j.android.milk.module.alarm.adapter.AlarmedAdapter
import com.j.android.milk.module.curve.LineCurveActivity
import com.jzd.android.jon.utils.gone
import com.jzd.android.jon.utils.visible
import com.jzd.android.jon.widget.popupwindow.JBasePopupWindow
import kotlinx.android.synthetic.main.fragment_alarm.*

/**
 * 已结束报警
 */
class AlarmedFragment : BaseFragment()
{
    // Created empty; getData fills it page by page.
    private val mAdapter: AlarmedAdapter = AlarmedAdapter(R.layout.rv_item_alarmed, null)
    /**
     * 当前页
     */
    private var mPage = 1

    companion object
    {
        var mType = 1
        fun newInstance(): AlarmedFragment
        {
            return AlarmedFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_alarm, container, false)
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        mRvData.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRvData.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as AlarmBean
            val popView = layoutInflater.inflate(R.layout.layout_alarm_pop_alarmed, null, false)
            val tvName = popView.findViewById<TextView>(R.id.mTvName)
            val tvDetail = popView.findViewById<TextView>(R.id.mTvDetail)
            val tvContent = popView.findViewById<TextView>(R.id.mTvContent)
            val tvReason = popView.findViewById<TextView>(R.id.mTvReason)

            // The detail link shows only if both checks pass. For example, a pressure alarm with
            // an empty lineCode stays hidden, and so does a non-empty lineCode on an alarm that is
            // neither temperature nor pressure.
            if (item.lineCode.isEmpty())
            {
                tvDetail.gone()
            }
            else
            {
                tvDetail.visible()
            }
            if (!item.isTemp && !item.isPressure)
            {
                tvDetail.gone()
            }
            if (LanguageUtils.isChinese())
            {
                tvName.text = item.warnName
                tvContent.text = item.warnContent
                tvReason.text = item.warnReason
            } else
            {
                tvName.text = item.warnNameEn
                tvContent.text = item.warnContentEn
                tvReason.text = item.warnReasonEn
            }
            // The popup is sized to its content and given a transparent background drawable.
            val window = JBasePopupWindow(activity as BaseActivity, popView).setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.show()
            tvDetail.setOnClickListener {
                // The curve screen gets the alarm's line code, device serial, time range, type and
                // hall id, and the popup is dismissed once that screen is started.
                val lineBean = LineBean()
                lineBean.lineCode = item.lineCode
                lineBean.deviceSn = item.snNo
                lineBean.startTime = item.startTime
                lineBean.endTime = item.endTime
                lineBean.typ = item.typeCode
                lineBean.hallId = item.milkHallId

                (activity as BaseActivity).startWithParcelable(LineCurveActivity::class.java, lineBean)
                window.dismiss()
            }
        }
        mSrl.setOnRefreshListener { mPage = 1;getData(mType) }
        // autoRefresh fires the refresh listener set just above, so the first display loads page 1
        // through the same path as a manual refresh.
        mSrl.autoRefresh()
        mSrl.setOnLoadMoreListener { mPage++;getData(mType) }
    }


    private fun getData(type: Int)
    {
        val params = AlarmDao.Params()
        // Asks for ended alarms, one page of Constants.PAGE_SIZE at mPage. With no current hall
        // selected, milkHallId keeps its default value.
        params.isEnd = "1"
        params.curPage = mPage
        params.pageSize = Constants.PAGE_SIZE
        if (MainActivity.mCurMilkHallBean != null)
        {
            params.milkHallId = MainActivity.mCurMilkHallBean!!.id
        }
        AlarmDao.getList(params, activity as BaseActivity, object : ResultCallBack<List<AlarmBean>>(activity as BaseActivity, false)
        {
            override fun onNextResponse(responseBean: ResponseBean<List<AlarmBean>>)
            {
                val data = responseBean.data
                // For example, after a refresh and two load mores mPage is 3, so the third page is
                // appended to the list rather than replacing it.
                if (mPage == 1)
                {
                    mAdapter.setNewData(data)
                    mSrl.finishRefresh()
                }
                else
                {
                    mAdapter.addData(data)
                    mSrl.finishLoadMore()
                }
                // If the response carries no page info, the load more state stays as it was.
                responseBean.pageInfo?.let {
                    mSrl.setEnableLoadMore(it.hasMore())
                }
            }

            override fun onErrorResponse(e: Throwable)
            {
                super.onErrorResponse(e)
                // Errors still finish the refresh or load more so the indicator does not hang.
                // finishLoadMore(false) marks the load as failed, and the page goes back so the
                // next load more asks for it again.
                if (mPage == 1)
                {
                    mSrl.finishRefresh()
                }
                else
                {
                    mPage--
                    mSrl.finishLoadMore(false)
                }
            }
        })
    }

    fun update()
    {
        // Goes through the mPage == 1 branch, so the list is replaced rather than appended.
        mPage = 1
        getData(mType)
    }
}
