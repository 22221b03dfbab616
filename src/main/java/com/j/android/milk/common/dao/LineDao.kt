/*
 * Requests milk line lists from the server. Each method copies selected Params fields into a query
 * map and sends it to a fixed path through the API's getLineList call. The result goes to the
 * caller's BaseCallBack. The subscription is bound to the activity's DESTROY event, so it is
 * disposed when the activity is destroyed.
 */
package com.j.android.milk.common.dao

import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.LineBean
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.retrofit.RxUtil
import com.trello.rxlifecycle2.android.ActivityEvent

object LineDao {


    /**
     * Every field defaults to an empty string. getLineInfo ignores milkHallId, and getList reads
     * only milkHallId and typ.
     */
    data class Params(
        var milkHallId:String="",
        var lineCode:String="",
        var typ:String="",
        var lineName:String="",
        var stat:String="",
        var deviceSn: String ="" // 奶厅设备id
    ):BaseParams()

    /**
     * 奶线信息
     */
    fun getLineInfo(params:Params,activity: BaseActivity,callback:BaseCallBack<List<LineBean>>){
        val map = HashMap<String, Any>()
        map["lineCode"] = params.lineCode
        map["typ"] = params.typ
        map["lineName"] = params.lineName
        map["stat"] = params.stat
        map["deviceSn"] = params.deviceSn

        RetrofitUtils.getApi().getLineList("/api/baseLineInfo/listAll",map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }

    fun getList(params:Params,activity: BaseActivity,callback: BaseCallBack<List<LineBean>>) {
        val map = HashMap<String, Any>()
        // milkHallId is left out of the map when it is empty, so no hall filter is sent. typ is
        // always sent, even when empty.
        if (params.milkHallId.isNotEmpty()) {
            map["milkHallId"] = params.milkHallId
        }
        map["typ"] = params.typ


        RetrofitUtils.getApi().getLineList("/api/tempAndAirpLineStat/getLineInfoByMilkHallIdList", map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }




}
