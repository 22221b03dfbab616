/*
 * Sends BaseCallBack real error responses from the stub server and one hand-made body, then reads
 * the latest toast each time.
 */
package com.j.android.milk

import com.j.android.milk.base.MyApp
import com.j.android.milk.common.bean.UserBean
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.module.mine.bean.LanguageBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** BaseCallBack: body status 401 and HTTP 401 toast login_overdue; other failures toast msg or msgEn by language. */
class BaseCallBackTest : AppTest() {

    private val callBack = object : BaseCallBack<UserBean>() {
        override fun onNextResponse(responseBean: ResponseBean<UserBean>) {}
    }

    private fun toastOf(path: String, params: Map<String, Any> = emptyMap()): String {
        // blockingSubscribe runs the call to completion on this thread, so the toast already
        // exists when it is read.
        RetrofitUtils.getApi().getUser(path, params).blockingSubscribe(callBack)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun errorsToastLoginOverdueOrServerMessage() {
        val overdue = RuntimeEnvironment.getApplication().getString(R.string.login_overdue)
        // getInfo is called while logged out, which gives the HTTP 401 case.
        assertEquals(overdue, toastOf("/api/userInfo/getInfo"))
        // Calls onNext directly to cover a body status of 401 that arrives without an HTTP error.
        callBack.onNext(ResponseBean<UserBean>().apply { status = 401 })
        assertEquals(overdue, ShadowToast.getTextOfLatestToast())

        val wrong = mapOf("userName" to "admin", "password" to "bad")
        // The same failed login toasts msg or msgEn, depending on the current language.
        MyApp.changeLanguage(LanguageBean.simpleChinese)
        assertEquals("用户名或密码错误", toastOf("/api/userInfo/login", wrong))
        MyApp.changeLanguage(LanguageBean.english)
        assertEquals("Wrong user name or password", toastOf("/api/userInfo/login", wrong))
    }
}
