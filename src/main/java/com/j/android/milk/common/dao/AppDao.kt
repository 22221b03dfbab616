/*
 * Fetches ad data for one location: getAdList puts Params.location into a map, requests
 * /api/common/adList, and delivers the list to the callback until the activity reaches DESTROY.
 */
package com.j.android.milk.common.dao

import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.AdBean
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.retrofit.RxUtil
import com.trello.rxlifecycle2.android.ActivityEvent

object AppDao {
    /**
     * Params extends BaseParams, unlike AlarmDao.Params, but only location is sent.
     */
    data class Params(var location: String = "") : BaseParams()

    fun getAdList(params: Params, activity: BaseActivity, callback: BaseCallBack<List<AdBean>>) { //获取广告数据
        val map = HashMap<String, Any>()
        map["location"]=params.location
        RetrofitUtils.getApi().getAdList( "/api/common/adList",map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }
}
