/*
 * Fetches the pressure curve records for one query. The fields of a Params are copied into a
 * string-keyed map and sent through the shared Retrofit API to a fixed list endpoint, and the
 * resulting list goes to the caller's BaseCallBack.
 */
package com.j.android.milk.common.dao

import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.PressureCurveBean
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.retrofit.RxUtil
import com.trello.rxlifecycle2.android.ActivityEvent

object PressureDao {
    fun getList(
        params: Params,
        activity: BaseActivity,
        callback: BaseCallBack<List<PressureCurveBean>>
    ) {
        // All six keys are always put, so a field left at its "" default is still sent, as an
        // empty value.
        val map = HashMap<String, Any>()
        map.put("dataTime", params.dataTime)
        map.put("dataTimeStart", params.dataTimeStart)
        map.put("dataTimeEnd", params.dataTimeEnd)
        map.put("snNo", params.snNo)
        map.put("lineCode", params.lineCode)
        map.put("hallId", params.hallId)
        // The lifecycle binding ends the stream when the activity reaches DESTROY, so no result
        // reaches the callback after that.
        RetrofitUtils.getApi()
            .getPressureList("/api/dataAirpUtils/listInfoAll", map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }


    /**
     * Every field defaults to "", so callers set only the filters they need.
     */
    data class Params(
        var dataTime: String = "",
        var dataTimeStart: String = "",
        var dataTimeEnd: String = "",
        var snNo: String = "",
        var lineCode: String = "",
        var hallId: String = ""
    ) :
        BaseParams()
}
