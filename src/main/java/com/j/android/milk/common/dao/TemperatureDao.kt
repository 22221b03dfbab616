/*
 * Mirrors the pressure query for temperature curves: the same six Params fields are mapped and
 * posted to the temperature list endpoint, with the result handed to a BaseCallBack of
 * TempCurveBean.
 */
package com.j.android.milk.common.dao

import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.TempCurveBean
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.retrofit.RxUtil
import com.trello.rxlifecycle2.android.ActivityEvent

object TemperatureDao {
    fun getList(
        params: Params,
        activity: BaseActivity, callback: BaseCallBack<List<TempCurveBean>>
    ) {
        // Keys match the pressure request one for one, and empty strings are included rather than
        // dropped.
        val map = HashMap<String, Any>()
        map.put("dataTime", params.dataTime)
        map.put("dataTimeStart", params.dataTimeStart)
        map.put("dataTimeEnd", params.dataTimeEnd)
        map.put("snNo", params.snNo)
        map.put("lineCode", params.lineCode)
        map.put("hallId", params.hallId)
        // Binding to DESTROY stops delivery once the activity is destroyed.
        RetrofitUtils.getApi()
            .getTemperatureList("/api/dataTempUtils/listInfoAll", map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }


    /**
     * Holds the same fields as the pressure Params but is a separate type.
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
