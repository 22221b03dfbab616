/*
 * Requests a list of DeviceBean through the shared Retrofit API, sending all Params fields as
 * request parameters. The result is delivered to the callback only while the given activity has
 * not reached DESTROY.
 */
package com.j.android.milk.common.dao

import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.DeviceBean
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.retrofit.RxUtil
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.HashMap

object DeviceDao {

    fun getList(params: Params, activity: BaseActivity, callback: BaseCallBack<List<DeviceBean>>) {
        val data = HashMap<String, Any>()
        // All five keys are always put in the map. A field the caller leaves unset is sent with
        // its empty-string default rather than being omitted.
        data["snNo"] = params.snNo
        data["milkHallId"] = params.milkHallId
        data["name"] = params.name
        data["typ"] = params.typ
        data["stat"] = params.stat
        RetrofitUtils.getApi()
                .getDeviceList("/api/baseDeviceInfo/listAll", data)
                .compose(RxUtil.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(callback)
    }

    data class Params(
            val snNo: String = "",
            val milkHallId: String = "",
            val name: String = "",
            val typ: String = "",
            val stat: String = ""
    ) : BaseParams()
}
