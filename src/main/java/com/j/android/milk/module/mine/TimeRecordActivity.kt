/*
 * Lists time records for the current milk hall within a date range, with paging through a refresh
 * layout. onCreate wires a range picker, pull-to-refresh and load-more. Each of these resets or
 * advances mPage and calls getData, passing the range the picker chose or the stored mStart and
 * mEnd, so mPage and the range fields are the state that every fetch shares. getData splits runs
 * that cross midnight into per-day rows before they reach the adapter. It replaces the list on
 * page 1 and appends on later pages. Tapping an item whose isClean() is true opens a popup showing
 * its pressure and temperature values.
 */
package com.j.android.milk.module.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.widget.TextView
import com.j.android.milk.R
import com.j.android.milk.base.MainActivity
import com.j.android.milk.base.MilkActivity
import com.j.android.milk.common.dao.MilkHallDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.module.mine.adapter.TimeRecordAdapter
import com.j.android.milk.module.mine.bean.TimeRecordBean
import com.jzd.android.jon.core.ui.JBaseActivity
import com.jzd.android.jon.utils.JTime
import com.jzd.android.jon.utils.visible
import com.jzd.android.jon.widget.popupwindow.JBasePopupWindow
import kotlinx.android.synthetic.main.activity_time_record.*
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class TimeRecordActivity : MilkActivity() {
    override fun getWorkView(): TextView {
        return mTvWork
    }

    private val mAdapter = TimeRecordAdapter(R.layout.rv_item_time_record, null)
    /**
     * Returns null, so the base class gets no badge from this screen; the QBadgeView built in
     * onCreate is held in mBadgeView instead.
     */
    override fun getBadgeView(): Badge? {
        return null
    }

    private var mBadgeView: Badge? = null

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_record)
        val title = getString(R.string.mine_clear_washing_record)
        initToolBar(title)

        mIvRight.setImageResource(R.drawable.ic_choose_time)
        visible(mIvRight)
        // The badge is bound to the range-chooser icon, so it is drawn on that icon's top end
        // corner.
        mBadgeView = QBadgeView(mContext).bindTarget(mIvRight)
                .setBadgeGravity(Gravity.TOP or Gravity.END)//设置位置

        mRvData.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mRvData.adapter = mAdapter
        mIvRight.setOnClickListener {
            startResult(ChooseTimeActivity::class.java, object : JBaseActivity.SimpleStartResultListener {
                override fun onResultOk(requestCode: Int, data: Intent?) {
                    super.onResultOk(requestCode, data)
                    // ChooseTimeActivity hands back the range in the "start" and "end" extras; if
                    // either is missing or empty, the stored range and the list stay as they were.
                    val start = data?.getStringExtra("start")
                    val end = data?.getStringExtra("end")
                    if (start.isNullOrEmpty() || end.isNullOrEmpty()) {
                        return
                    }

                    // A new range restarts paging: page 1 makes getData replace the list instead
                    // of appending, and the stored range is reused by later refreshes and
                    // load-mores.
                    mPage = 1
                    mStart = start
                    mEnd = end

                    getData(start, end)
                }
            })
        }

        mAdapter.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as TimeRecordBean
            // Only items whose isClean() is true open the detail popup; taps on other items do
            // nothing.
            if (item.isClean()) {
                val popView = layoutInflater.inflate(R.layout.layout_time_record_pop, null, false)
                val mTvVal1 = popView.findViewById<TextView>(R.id.mTvVal1)
                val mTvVal2 = popView.findViewById<TextView>(R.id.mTvVal2)
                val mTvVal3 = popView.findViewById<TextView>(R.id.mTvVal3)
                mTvVal1.text = getString(R.string.clean_milk_record_avg_perssure) + item.avgAirpL01
                mTvVal2.text = getString(R.string.clean_milk_record_wash_tempeture) + item.maxTempT1
                mTvVal3.text = getString(R.string.clean_milk_record_drain_tempeture) + item.maxTempT12
                // The transparent background leaves only the inflated layout visible.
                val initPopWindow = JBasePopupWindow(this, popView)
                initPopWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                initPopWindow.show()
            }
        }


        //初始化日期
        mEnd = JTime.format("yyyy-MM-dd")
        // The default range ends today, and its start is mEnd shifted by -1 in the third offset
        // argument of JTime.addTime; both are set before autoRefresh so the first load already
        // uses them.
        mStart = JTime.addTime(mEnd, "yyyy-MM-dd", "yyyy-MM-dd", 0, 0, -1, 0, 0, 0)


        mSrl.setOnRefreshListener {
            mPage = 1
            getData(mStart, mEnd)
        }
        // autoRefresh fires the refresh listener above, which performs the first load with page 1.
        mSrl.autoRefresh()
        mSrl.setOnLoadMoreListener {
            // The page is advanced before fetching, so getData sees mPage above 1 and appends.
            mPage++
            getData(mStart, mEnd)
        }

    }

    //分页管理
    private var mPage = 1
    var mStart = ""
    var mEnd = ""

    fun getData(startTime: String, endTime: String) {

        val p = MilkHallDao.Params()
        // MainActivity.mCurMilkHallBean must already be set; the !! throws a NullPointerException
        // before any request is sent.
        p.id = MainActivity.mCurMilkHallBean!!.id
        p.startTime = startTime
        p.endTime = endTime
        p.page = mPage
        MilkHallDao.getTimeRecord(p, this, object : ResultCallBack<List<TimeRecordBean>>(this) {
            override fun onNextResponse(responseBean: ResponseBean<List<TimeRecordBean>>) {
                if (responseBean.data == null)
                    return
                try {

                    // Rows are collected here and handed to the adapter only after every item is
                    // processed, so an exception on any item drops the whole page without
                    // finishing the refresh or the load-more.
                    val dataList = ArrayList<TimeRecordBean>()
                    //这里根据TimeRecordBean的startTime和endTime的时间判断是否跨天
                    for (item in responseBean.data) {
                        // runStartTime and runEndTime are read and compared in yyyy-MM-dd HH:mm:ss
                        // form.
                        val startTime = item.runStartTime
                        val endTime = item.runEndTime

                        val endYear = JTime.format(endTime, "yyyy-MM-dd HH:mm:ss", "yyyy")

                        // A run that stays within one calendar day is kept as a single unchanged
                        // row.
                        if (JTime.isSameDay(startTime, "yyyy-MM-dd HH:mm:ss", endTime, "yyyy-MM-dd HH:mm:ss")) {
                            dataList.add(item)
                        } else {
                            //跨天了
                            val formatStartTime = JTime.format(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
                            // A run that began today stays a single row even though it crosses
                            // midnight; only its end text may be replaced with "----".
                            if (formatStartTime == JTime.format("yyyy-MM-dd")) {
                                val copy = item.copy()
                                //说明是今天的，可以不处理，只需要把今天的已完成去除
                                if ("2099" == endYear) {
                                    copy.runEndTime = "----"//只需要把今天的已完成去除
                                }
                                dataList.add(copy)
                            } else if (JTime.parseDate(item.runEndTime, "yyyy-MM-dd HH:mm:ss").time
                                    - JTime.parseDate(item.runStartTime, "yyyy-MM-dd HH:mm:ss").time > 1000 * 60 * 60 * 24) {
                                //非今天的数据，运行时间太长，要从开始时间开始截取一天
                                val copy = item.copy()
                                // Reached for runs that started before today and lasted more than
                                // 1000*60*60*24 = 86,400,000 ms. Only one row is kept, cut at the
                                // end of its start day; for example, a 30-hour run starting at
                                // 20:00 shows as 20:00 to 23:59:59.
                                if ("2099" == endYear) {
                                    copy.runEndTime = "----"//只需要把今天的已完成去除
                                } else {
                                    copy.runEndTime = "$formatStartTime 23:59:59"
                                }
                                dataList.add(copy)
                            } else {

                                //分割成两段
                                val firstItem = item.copy()
                                // The run started before today and crosses midnight in under 24
                                // hours, so it becomes two rows. For example, a run from 22:00 to
                                // 03:00 the next day gives 22:00 to 23:59:59 on the start day,
                                // then a second row starting from that end time, advanced by 1 in
                                // addTime's last offset argument.
                                firstItem.runEndTime = JTime.format(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") + " 23:59:59"
                                val secondItem = item.copy()
                                secondItem.runStartTime = JTime.addTime(firstItem.runEndTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", 0, 0, 0, 0, 0, 1)
                                if ("2099" == endYear) {
                                    secondItem.runEndTime = JTime.format("----")//只需要把今天的已完成去除
                                } else {
                                    // Otherwise the second row keeps the run's original end time.
                                    secondItem.runEndTime = item.runEndTime
                                }
                                // The first piece is added before the second, so the two rows stay
                                // in time order within the page.
                                dataList.add(firstItem)
                                dataList.add(secondItem)

                            }
                        }
                    }

                    // Page 1 replaces the adapter data and ends the pull-to-refresh; later pages
                    // append and end the load-more.
                    if (mPage == 1) {
                        mAdapter.setNewData(dataList)
                        mSrl.finishRefresh()
                    } else {
                        mAdapter.addData(dataList)
                        mSrl.finishLoadMore()
                    }
                    // When the response carries page info, load-more stays enabled only while
                    // hasMore() is true; without page info the previous setting is kept.
                    responseBean.pageInfo?.apply {
                        mSrl.setEnableLoadMore(this.hasMore())
                    }
                } catch (e: Exception) {
                    //数据异常时忽略
                }
            }
        })
    }
}
