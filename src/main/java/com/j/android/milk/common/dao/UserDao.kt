/*
 * Groups the user calls: a locally stored mute flag, JPush tag and alias registration, and server
 * requests for login, user info, SMS, message muting and app versions. Each request method fills a
 * parameter map and asks RetrofitUtils.getApi() for an observable on a fixed path. It applies
 * RxUtil.io() and binds the stream to the activity so that it ends at DESTROY. It then subscribes
 * the supplied BaseCallBack, which receives the result.
 */
package com.j.android.milk.common.dao

import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.j.android.milk.base.BaseActivity
import com.j.android.milk.base.Constants
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.bean.UserBean
import com.j.android.milk.common.bean.VersionBean
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.retrofit.RxUtil
import com.jzd.android.jon.utils.JSharedPreference
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.HashMap
import java.util.HashSet

object UserDao {

    /**
     * Reads the mute flag from the SP_CONFIG preferences and returns false when nothing has been
     * stored yet.
     */
    fun isMute(context: Context):Boolean{
        return JSharedPreference.Builder().build(context,Constants.SP_CONFIG)
                .getBoolean(Constants.SP_CONFIG_MUTE,false)
    }
    /**
     * Stores the flag first and then passes it to MyApp, so both hold the same value; isMute reads
     * back only the stored copy.
     */
    fun setMute(context: Context,isMute:Boolean){
        JSharedPreference.Builder().build(context,Constants.SP_CONFIG)
                .putBoolean(Constants.SP_CONFIG_MUTE,isMute)
        MyApp.setMute(isMute)
    }

    /**
     * Shared request options: muteMessage reads only mute, and getAppVersion reads appType,
     * curPage and pageSize.
     */
    data class Params(
            var appType: String = "2",
            var curPage: Int = 1,
            var pageSize: Int = Constants.PAGE_SIZE,
            var mute:Int = 0
    )

    fun muteMessage(params: Params,
                    activity: BaseActivity,
                    callBack: BaseCallBack<String>){
        val map = HashMap<String, Any?>()
        map["ifSendMsg"] = params.mute
        RetrofitUtils.getApi().getString("/api/userInfo/updateSendMsgByOpenId",map)
                .compose(RxUtil.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(callBack)
    }

    /**
     * With open true, sets the user's openId and orgId as tags and openId as the alias; if the two
     * ids are equal, the set holds a single tag. With open false, it clears the tags and deletes
     * the alias. Tag calls use sequence 1 and alias calls use sequence 0.
     */
    fun changedJPush(user: UserBean, context: Context, open: Boolean) {
        if(open) {
            val set = HashSet<String>()
            set.add(user.openId)
            set.add(user.orgId)
            JPushInterface.setTags(context, 1, JPushInterface.filterValidTags(set))
            JPushInterface.setAlias(context, 0, user.openId)
        }else{
            JPushInterface.cleanTags(context, 1)
            JPushInterface.deleteAlias(context, 0)
        }
    }

    fun getAppVersion(params:Params,
                      activity: BaseActivity,
                      callBack: BaseCallBack<List<VersionBean>>) {
        val map = HashMap<String, Any?>()
        map["appType"] = params.appType
        map["curPage"] = params.curPage
        map["pageSize"] = params.pageSize
        RetrofitUtils.getApi().getVersionList("/api/common/appVersion", map)
                .compose(RxUtil.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(callBack)

    }

    /**
     * Account and password default to empty strings and are sent unchanged as userName and
     * password.
     */
    fun login(account: String = "", password: String = "", activity: BaseActivity,
              callBack: BaseCallBack<UserBean>) {
        val map = HashMap<String, Any?>()
        map["userName"] = account
        map["password"] = password
        RetrofitUtils.getApi().getUser("/api/userInfo/login", map)
                .compose(RxUtil.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(callBack)
    }

    /**
     * Sends an empty parameter map, so the request carries no user field of its own.
     */
    fun getUserInfo(activity: BaseActivity, callBack: BaseCallBack<UserBean>) {
        RetrofitUtils.getApi().getUser("/api/userInfo/getInfo", HashMap())
                .compose(RxUtil.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(callBack)
    }

    fun sendSMS(activity: BaseActivity,
                callBack: BaseCallBack<String>) {
        RetrofitUtils.getApi().getString("/api/sms/confirmLogin", HashMap())
                .compose(RxUtil.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(callBack)
    }

}
