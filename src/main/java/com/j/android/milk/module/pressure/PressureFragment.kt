/*
 * Lists the current values of the selected milk hall's lines, fetched with the "AIRP" type code,
 * in a pull-to-refresh list. The hall arrives through updateMilkHall, which stores it and may
 * reload at once. getData then replaces the adapter's rows with the server's list. update patches
 * rows that are already loaded from pushed readings, so pushed items with no loaded row are
 * ignored. Tapping a row opens that line's curve screen, and the list footer opens the alarm
 * screen.
 */
package com.j.android.milk.module.pressure

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.LineBean
import com.j.android.milk.common.bean.MilkHallBean
import com.j.android.milk.common.bean.PushPressureItem
import com.j.android.milk.common.dao.LineDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.ui.MilkHallFragment
import com.j.android.milk.module.alarm.AlarmActivity
import com.j.android.milk.module.curve.LineCurveActivity
import com.j.android.milk.module.pressure.adapter.LinePressureAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class PressureFragment : MilkHallFragment() {

    private var mCurMilkHall: MilkHallBean? = null
    /**
     * Created with the fragment rather than with its view, so rows loaded by getData and patched
     * by update stay until the next setNewData replaces them.
     */
    private val mAdapter = LinePressureAdapter(R.layout.rv_item_pressure_list, null)

    /**
     * The hall is stored even when refresh is false, so a later pull-to-refresh still loads it. A
     * null hall makes getData return without a request.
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
        return inflater.inflate(R.layout.fragment_pressure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<RecyclerView>(R.id.mRvData).apply {
            layoutManager = LinearLayoutManager(this@PressureFragment.context, RecyclerView.VERTICAL, false)
        }
        this.view!!.findViewById<RecyclerView>(R.id.mRvData).setHasFixedSize(true)
        val footerView = layoutInflater.inflate(
            R.layout.rv_item_milk_fragment_footer,
            this.view!!.findViewById(R.id.mRvData),
            false
        )
        // The footer is added to the adapter, so it sits after the last data row and is not
        // counted in adapter.data.
        mAdapter.addFooterView(footerView)
        this.view!!.findViewById<RecyclerView>(R.id.mRvData).adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            (activity as BaseActivity).startWithParcelable(
                LineCurveActivity::class.java,
                adapter.getItem(position) as LineBean
            )
        }
        footerView.setOnClickListener { (activity as BaseActivity).start(AlarmActivity::class.java) }
        // The listener is set before autoRefresh, so the automatic refresh on first display runs
        // getData.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.mSrl).setOnRefreshListener { getData() }
        this.view!!.findViewById<SmartRefreshLayout>(R.id.mSrl).autoRefresh()
    }

    companion object {
        fun newInstance(): PressureFragment {
            return PressureFragment()
        }
    }

    /**
     * Each loaded row is compared with every pushed item, matching the row's deviceSn to the
     * item's snNo and the two lineCodes. A row with no match keeps its old value. The whole list
     * is redrawn afterwards, even if nothing changed.
     */
    fun update(list: List<PushPressureItem>) {
        for (item in mAdapter.data) {
            for (newItem in list) {
                if (item.deviceSn == newItem.snNo && item.lineCode == newItem.lineCode) {
                    if (item.nowVal != newItem.nowVal) {
                        item.nowVal = newItem.nowVal
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun getData() {
        val milkHall = mCurMilkHall ?: return
        LineDao.getList(
            LineDao.Params().apply {
                typ = "AIRP"
                milkHallId = milkHall.id
            },
            activity as BaseActivity,
            object : ResultCallBack<List<LineBean>>(activity as BaseActivity, false) {
                override fun onNextResponse(responseBean: ResponseBean<List<LineBean>>) {
                    mAdapter.setNewData(responseBean.data)
                    // Safe calls are used because the response can arrive after the view has been
                    // destroyed. The spinner is finished only here, after the new rows are set.
                    this@PressureFragment.view?.findViewById<SmartRefreshLayout>(R.id.mSrl)?.finishRefresh()
                }
            }
        )
    }
}
