/*
 * Shows the device lines of the selected milking hall in a pull-to-refresh list and patches their
 * live values from pushed updates. The hall arrives through updateMilkHall, which stores it and,
 * when asked, fetches the list. onViewCreated wires the RecyclerView and the refresh listener,
 * then starts a refresh that runs getData. getData loads AssistBean rows for the stored hall
 * through AssistDao and replaces the adapter data. update later rewrites nowVal on matching rows
 * in place.
 */
package com.j.android.milk.module.assist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.AssistBean
import com.j.android.milk.common.bean.MilkHallBean
import com.j.android.milk.common.bean.PushAssistItem
import com.j.android.milk.common.dao.AssistDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.ui.MilkHallFragment
import com.j.android.milk.module.assist.adapter.AssistAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 设备状态 正常/待机/报警
 */
class AssistFragment : MilkHallFragment() {

    companion object {
        fun newInstance(): AssistFragment {
            return AssistFragment()
        }
    }

    /**
     * Stays null until updateMilkHall is called; while it is null, getData returns at once.
     */
    private var mCurMilkHall: MilkHallBean? = null

    private val mAdapter: AssistAdapter = AssistAdapter(R.layout.rv_item_assist_list, null)

    /**
     * With refresh false, only the hall is remembered, so the next pull-to-refresh or autoRefresh
     * loads it.
     */
    override fun updateMilkHall(milk: MilkHallBean?, refresh: Boolean) {
        mCurMilkHall = milk
        if (refresh) getData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_assist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<RecyclerView>(R.id.mRvData).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        this.view!!.findViewById<RecyclerView>(R.id.mRvData).setHasFixedSize(true)
        this.view!!.findViewById<RecyclerView>(R.id.mRvData).adapter = mAdapter
        this.view!!.findViewById<SmartRefreshLayout>(R.id.mSrl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getData()
                }
            })
        // autoRefresh fires onRefresh, which runs getData, so the first load happens here once a
        // hall is set.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.mSrl).autoRefresh()
    }

    private fun getData() {
        val milkHall = mCurMilkHall ?: return
        // The host activity must be a BaseActivity, or both casts throw.
        AssistDao.getList(
            AssistDao.Params(
                milkHall.id
            ),
            activity as BaseActivity,
            object : ResultCallBack<List<AssistBean>>(activity as BaseActivity, false) {
                override fun onNextResponse(responseBean: ResponseBean<List<AssistBean>>) {
                    // setNewData replaces all rows, so nowVal values written earlier by update
                    // give way to the fetched data.
                    mAdapter.setNewData(responseBean.data)
                    this@AssistFragment.view?.findViewById<SmartRefreshLayout>(R.id.mSrl)?.finishRefresh()
                }

            }
        )
    }

    /**
     * Each row is compared with each pushed item on both snNo and lineCode. A match copies nowVal
     * and redraws only that row. Rows with no match keep their value. If a push holds two items
     * for the same row, the later one wins, and the row is redrawn once per match.
     */
    fun update(list: List<PushAssistItem>) {
        // 这里只筛选出相同的
        mAdapter.data.forEachIndexed { index, storageBean ->
            list.forEach { pushItem ->
                if (storageBean.snNo == pushItem.snNo
                    && storageBean.lineCode == pushItem.lineCode
                ) {
                    storageBean.nowVal = pushItem.nowVal
                    mAdapter.notifyItemChanged(index)
                }
            }
        }
    }

}
