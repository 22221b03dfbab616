/*
 * Groups three feedback-related calls. upload sends files with OkGo as multipart form data under
 * the key file, carrying the token held by RetrofitUtils as a header, and reports through an OkGo
 * StringCallback. feedback and getServiceNumber go through the shared Retrofit API, and their
 * results stop once the activity is destroyed.
 */
package com.j.android.milk.common.dao

import com.j.android.milk.base.BaseActivity
import com.j.android.milk.base.Constants
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.retrofit.RxUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.trello.rxlifecycle2.android.ActivityEvent

import java.io.File
import java.util.HashMap

object FeedbackDao {

    fun upload(files: ArrayList<File>, callBack: StringCallback) {
        // Unlike the other calls, this request is not bound to any activity. tag(this) marks it
        // with the FeedbackDao object, so OkGo can cancel it by that tag.
        OkGo.post<String>(Constants.baseUrl + "/api/upload/pic?type=1")
                .tag(this)
                .headers("x-auth-token", RetrofitUtils.mToken)
                .addFileParams("file", files)
                .execute(callBack)
    }

    fun feedback(params: Params, activity: BaseActivity, callback: BaseCallBack<String>) {
        val data = HashMap<String, Any>()
        data["phoneNum"] = params.phoneNum
        data["message"] = params.message
        data["fileGroupId"] = params.fileGroupId
        data["deviceType"] = params.deviceType
        RetrofitUtils.getApi()
                .getString("/api/feedback", data)
                .compose(RxUtil.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(callback)
    }

    fun getServiceNumber(activity: BaseActivity, callback: BaseCallBack<String>) {
        val data = HashMap<String, Any>()
        data["DEVICE_TYPE"] = ""
        RetrofitUtils.getApi()
                .string("/api/common/servicePhone", data)
                .compose(RxUtil.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(callback)
    }

    /**
     * The fields are var, so a caller can fill them in after construction and before calling
     * feedback.
     */
    data class Params(
            var phoneNum: String = "",
            var message: String = "",
            var fileGroupId: String = "",
            var deviceType: String = ""
    )
}
