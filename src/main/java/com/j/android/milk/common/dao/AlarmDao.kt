/*
 * Sends alarm requests to the server: updateOper posts a single alarm id to updateOperUserById,
 * and getList fetches one page of alarms for a milk hall. Both methods copy selected Params fields
 * into a HashMap and pass it with a fixed path to the api from RetrofitUtils. They then apply
 * RxUtil.io and bind the stream to the activity's DESTROY event before subscribing the callback,
 * so results stop arriving once that activity is destroyed.
 */
package com.j.android.milk.common.dao

import com.j.android.milk.base.BaseActivity
import com.j.android.milk.base.Constants
import com.j.android.milk.common.bean.AlarmBean
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.retrofit.RxUtil
import com.trello.rxlifecycle2.android.ActivityEvent

object AlarmDao {
    /**
     * Only alarmId, milkHallId, curPage, pageSize and isEnd are read by the methods here; curPage
     * starts at 0 and pageSize defaults to Constants.PAGE_SIZE.
     */
    data class Params(var alarmId:String = "", //告警id
                 var orgId:String = "",   //所属机构id
                 var milkHallId:String="", //所属奶厅id
                 var dataTime: String = "", //告警时间
                 var dataTimeStart: String = "", 	// 告警时间开始时间
                 var dataTimeEnd: String = "",		// 告警时间结束时间
                 var crtTime: String = "",		// 创建时间
                 var crtTimeStart: String = "",		// 创建时间开始时间
                 var crtTimeEnd: String = "",   // 创建时间结束时间
                 var operUserId: String = "", 	// 处置人id
                 var operTime: String = "", 		// 处置时间
                 var operTimeStart: String = "", 	// 处置时间开始时间
                 var operTimeEnd: String = "", 	// 处置时间结束时间
                 var isOper: String = "", 	// 是否已处置
                 var curPage:Int=0,
                 var pageSize:Int=Constants.PAGE_SIZE,
                 var isEnd:String="")//是否加载完成

    fun updateOper(params: Params, activity: BaseActivity, callback: BaseCallBack<String>) { //处理告警
        val map = HashMap<String, Any>()
        /**
         * Only the id goes into the map, so every other Params field is ignored by this call.
         */
        map["id"]=params.alarmId
        RetrofitUtils.getApi().getString( "/api/baseWarnMsg/updateOperUserById",map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }


    fun getList(params: Params, activity: BaseActivity, callback: BaseCallBack<List<AlarmBean>>) { //获取告警列表
        val map = HashMap<String, Any>()
        map["milkHallId"]=params.milkHallId
        // curPage and pageSize go in as Int values, while the other entries are strings.
        map["curPage"]=params.curPage
        map["pageSize"]=params.pageSize
        map["isEnd"]=params.isEnd
        RetrofitUtils.getApi().getAlarmList( "/api/baseWarnMsg/listPage",map)
            .compose(RxUtil.io())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(callback)
    }
}
