/*
 * Fetches a list of AssistBean for one milk hall. The hall id from Params goes into a request map
 * and is sent through the shared Retrofit API, and the result reaches the callback.
 */
package com.j.android.milk.common.dao

import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.AssistBean
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.retrofit.RxUtil
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.HashMap

object AssistDao {

    fun getList(params: Params, activity: BaseActivity, callback: BaseCallBack<List<AssistBean>>) {
        val data = HashMap<String, Any>()
        data["milkHallId"] = params.milkHallId
        RetrofitUtils.getApi()
                .getAssistList("/api/dataMilkUtils/getAuxiDeviceStatByMilkHallId", data)
                .compose(RxUtil.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(callback)
    }

    data class Params(val milkHallId: String = "")
}
