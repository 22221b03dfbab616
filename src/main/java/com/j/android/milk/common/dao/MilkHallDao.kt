/*
 * Fetches milk hall data from the server: the hall list, paged time-section records, curve details
 * for a time range, device run status and cleaning status. One Params object feeds every call.
 * Each method maps the fields it needs to the key names its endpoint expects and sends the map to
 * a fixed path through RetrofitUtils.getApi(). It then subscribes the caller's BaseCallBack, bound
 * to the activity's DESTROY event so the request is disposed when the activity is destroyed.
 */
package com.j.android.milk.common.dao

import com.j.android.milk.base.BaseActivity
import com.j.android.milk.base.Constants
import com.j.android.milk.common.bean.MilkCleanRunStatusBean
import com.j.android.milk.common.bean.MilkHallBean
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.retrofit.RxUtil
import com.j.android.milk.module.mine.bean.MilkRunStatusBean
import com.j.android.milk.module.mine.bean.TimeRecordBean
import com.j.android.milk.module.mine.bean.TimeRecordInfoBean
import com.trello.rxlifecycle2.android.ActivityEvent

object MilkHallDao {

    /**
     * page starts at 1 and pageSize defaults to Constants.PAGE_SIZE. Only getTimeRecord sends
     * them.
     */
    data class Params(
        var id:String="",
        var name:String="",
        var crtUserId:String="",
        var startTime:String="",
        var endTime:String="",
        var dateStrs: String="",
        var page: Int =1,
        var pageSize: Int =Constants.PAGE_SIZE
        ):BaseParams()

    /**
     * Sends id, name and crtUserId under their own key names, including empty strings.
     */
    fun getList(params:Params,activity: BaseActivity,callback: BaseCallBack<List<MilkHallBean>>){
        val map = HashMap<String, Any>()
        map["id"] = params.id
        map["name"] = params.name
        map["crtUserId"] = params.crtUserId

        RetrofitUtils.getApi().getMilkHallList("/api/baseMilkHallInfo/listAll",map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }

    /**
     * 奶厅时间段明细
     */
    fun getTimeRecord(params: Params, activity: BaseActivity, callback: BaseCallBack<List<TimeRecordBean>>) {
        val map = HashMap<String, Any>()
        // Here the hall id is sent as milkHallId, unlike getList. The time range is renamed to
        // startDate and endDate.
        map["milkHallId"] = params.id
        map["startDate"] = params.startTime
        map["endDate"] = params.endTime
        // Paging is sent as curPage and pageSize. For example, page 2 with the default size gives
        // curPage=2 and pageSize=Constants.PAGE_SIZE.
        map["curPage"] = params.page
        map["pageSize"] = params.pageSize


        RetrofitUtils.getApi().getTimeRecordList("/api/dataMilkUtils/getMilkCleanTimeSectStatByMilkHallIdPage", map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }

    /**
     * 奶厅时间段曲线数据
     */
    fun getTimeRecordInfo(params: Params, activity: BaseActivity, callback: BaseCallBack<TimeRecordInfoBean>) {
        val map = HashMap<String, Any>()
        // Unlike getTimeRecord, the range keeps the keys startTime and endTime, and no paging is
        // sent.
        map["milkHallId"] = params.id
        map["startTime"] = params.startTime
        map["endTime"] = params.endTime


        RetrofitUtils.getApi().getTimeRecordInfo("/api/dataMilkUtils/getCleanDetailsByMilkHallId", map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }

    /**
     * 奶厅运行状态
     */
    fun getRunStatus(params: Params, activity: BaseActivity, callback: BaseCallBack<MilkRunStatusBean>) {
        val map = HashMap<String, Any>()
        // Only the hall id is sent, as milkHallId. The other Params fields are ignored.
        map["milkHallId"] = params.id

        RetrofitUtils.getApi().getMilkRunStatusBean("/api/devInfoStat/getDevInfoStatByMilkHallId", map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }

    /**
     * 奶厅清洗情况
     */
    fun getMilkCleanStatus(params: Params, activity: BaseActivity, callback: BaseCallBack<List<MilkCleanRunStatusBean>>) {
        val map = HashMap<String, Any>()
        map["milkHallId"] = params.id

        RetrofitUtils.getApi().getMilkCleanRunStatusWrapper("/api/dataMilkUtils/getMilkCleanStatByMilkHallId", map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }

}
