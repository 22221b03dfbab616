/*
 * Shows a paged list of alarms for the selected hall in a pull-to-refresh RecyclerView, fetching
 * pages through AlarmDao. Tapping a row opens a popup with the alarm's name, content and reason, a
 * detail button that opens a curve screen, and a handle button that sends the alarm id to the
 * server and reloads later. The shared state is mPage. Refresh, handle and update set it to 1, and
 * load-more adds one. getData reads it to build the request and to decide whether the reply
 * replaces or extends the list. An error on a later page steps it back by one.
 */
package com.j.android.milk.module.alarm

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import com.j.android.milk.module.alarm.adapter.AlarmingAdapter
import com.j.android.milk.module.curve.LineCurveActivity
import com.j.android.milk.mina.SessionManager
import com.jzd.android.jon.utils.gone
import com.jzd.android.jon.utils.visible
import com.jzd.android.jon.widget.popupwindow.JBasePopupWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class AlarmingFragment : BaseFragment() {
    companion object {
        /**
         * Sits in the companion object, so one value is shared by every instance of this fragment,
         * and every reload here passes it to getData.
         */
        var mType = 0
        fun newInstance(): AlarmingFragment {
            return AlarmingFragment()
        }
    }

    /**
     * The 1-based page that was asked for last, for example 3 after a refresh followed by two
     * load-mores.
     */
    var mPage = 1
    /**
     * Starts with no data, and only getData fills it.
     */
    private val mAdapter = AlarmingAdapter(R.layout.rv_item_alarming, null)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_alarm, container, false)
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.mRvData).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRvData).adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as AlarmBean
            val popView = layoutInflater.inflate(R.layout.layout_alarm_pop, null, false)
            val tvAlarmName = popView.findViewById<TextView>(R.id.mTvAlarmName)
           val tvDetail = popView.findViewById<TextView>(R.id.mTvDetail)
            val tvAlarmContent = popView.findViewById<TextView>(R.id.mTvAlarmContent)
            val tvAlarmReason = popView.findViewById<TextView>(R.id.mTvAlarmReason)
            val tvHand = popView.findViewById<TextView>(R.id.mTvHand)
            val mLayoutHandle = popView.findViewById<View>(R.id.mLayoutHandle)
            // Whether the detail button shows depends on two checks, and the later one wins. With
            // a non-empty lineCode but neither isTemp nor isPressure, it is made visible here and
            // then hidden again below.
            if (bean.lineCode.isEmpty()) {
                tvDetail.gone()
            } else {
                tvDetail.visible()
            }

            // The handle area is hidden once an operator name is recorded on the alarm, and shown
            // while that name is empty.
            if (bean.operUserName.isNotEmpty()){
                mLayoutHandle.gone()
            }else{
                mLayoutHandle.visible()
            }
            if (!bean.isTemp && !bean.isPressure) {
                tvDetail.gone()
            }
            // Picks the Chinese or the English text fields together, so the three views always
            // show the same language.
            if (LanguageUtils.isChinese()) {
                tvAlarmName.text = bean.warnName
                tvAlarmContent.text = bean.warnContent
                tvAlarmReason.text = bean.warnReason
            } else {
                tvAlarmName.text = bean.warnNameEn
                tvAlarmContent.text = bean.warnContentEn
                tvAlarmReason.text = bean.warnReasonEn
            }

            // The popup is sized to its content and given a transparent background. It is created
            // afresh for each tap.
            val popupWindow = JBasePopupWindow(activity as BaseActivity, popView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.show()
            // Copies the alarm's line, device, time range, type and hall into a LineBean and hands
            // it to LineCurveActivity as a Parcelable before closing the popup.
            tvDetail.setOnClickListener {
                val lineBean = LineBean()
                lineBean.lineCode = bean.lineCode
                lineBean.deviceSn = bean.snNo
                lineBean.startTime = bean.startTime
                lineBean.endTime = bean.endTime
                lineBean.typ = bean.typeCode
                lineBean.hallId = bean.milkHallId
                (activity as BaseActivity).startWithParcelable(LineCurveActivity::class.java, lineBean)
                popupWindow.dismiss()
            }
            tvHand.setOnClickListener {
                popupWindow.dismiss()
                (activity as BaseActivity).preLoad()
                // Send the alarm id to the server, then reload the list after 2 s
                val params = "{\"id\":\"" + bean.id + "\"" + "}"
                // The params string is a JSON object with one string field, so an id of 15 gives
                // {"id":"15"}.
                SessionManager.writeToServer("0002", params)
                // The reload runs after a fixed 2 s delay. It is not tied to any reply to the
                // write, and is skipped when the fragment has left its activity by then.
                val handler = Handler()
                handler.postDelayed({
                    (activity as? BaseActivity)?.runOnUiThread {
                        mPage = 1
                        getData(mType)
                        (activity as BaseActivity).postLoad()
                    }
                }, 2000)
            }
        }
        // A pull resets to page 1, so the reply replaces the list instead of appending to it.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrl).setOnRefreshListener {
            mPage = 1
            getData(mType)
        }
        // The refresh listener is attached before this call, so the first load on opening goes
        // through that listener with page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrl).autoRefresh()
        // Moves to the next page before requesting it. The error path in getData undoes this step
        // when the request fails.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrl).setOnLoadMoreListener {
            mPage++
            getData(mType)
        }
    }

    /**
     * Builds the request from mPage and the page size. The reply handling depends on mPage as
     * well: it replaces the list and closes the refresh indicator on page 1, and otherwise appends
     * and closes the load-more indicator.
     */
    fun getData(type: Int) {
        val params = AlarmDao.Params()
        params.isEnd = "0"
        params.curPage = mPage
        params.pageSize = Constants.PAGE_SIZE
        // The hall id is set only when a hall is selected. Otherwise the field keeps whatever
        // default Params gives it.
        MainActivity.mCurMilkHallBean?.let {
            params.milkHallId = it.id
        }
        AlarmDao.getList(
            params,
            activity as BaseActivity,
            object : ResultCallBack<List<AlarmBean>>(activity as BaseActivity, false) {
                override fun onNextResponse(responseBean: ResponseBean<List<AlarmBean>>) {
                    val list = responseBean.data
                    if (mPage == 1) {
                        mAdapter.setNewData(list)
                        requireView().findViewById<SmartRefreshLayout>(R.id.mSrl).finishRefresh()
                    } else {
                        mAdapter.addData(list)
                        requireView().findViewById<SmartRefreshLayout>(R.id.mSrl)
                            .finishLoadMore()
                    }
                    // Load-more is enabled or disabled from the reply's page info. When the reply
                    // has none, the previous setting stays.
                    if (responseBean.pageInfo != null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mSrl)
                            .setEnableLoadMore(responseBean.pageInfo!!.hasMore())
                    }
                }

                override fun onErrorResponse(e: Throwable) {
                    super.onErrorResponse(e)
                    // On error the indicator matching the current page is closed. Load-more is
                    // marked as failed, and the page goes back so the next load-more asks again.
                    if (mPage == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mSrl).finishRefresh()
                    } else {
                        mPage--
                        requireView().findViewById<SmartRefreshLayout>(R.id.mSrl)
                            .finishLoadMore(false)
                    }
                }
            })
    }

    /**
     * Reloads from page 1 the same way a pull does, but without starting the refresh animation
     * itself.
     */
    fun update() {
        mPage = 1
        getData(mType)
    }

}
