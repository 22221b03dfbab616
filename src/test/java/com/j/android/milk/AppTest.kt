package com.j.android.milk

import android.os.Looper
import com.j.android.milk.base.Constants
import com.j.android.milk.base.MainActivity
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.bean.MilkHallBean
import com.j.android.milk.common.retrofit.RetrofitUtils
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Base of the tests: one stand-in server for the run, back at its seed data before each test, the
 * app's settings pointed at it, and a logged-out app with no hall chosen, sound on and the language on auto before each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val server: StubServer by lazy {
            StubServer.start(0, 0, "stubs/server/seed.json").also {
                Constants.API_SERVER = "http://127.0.0.1:${it.httpPort}/"
                Constants.SOCKET_HOST = "127.0.0.1"
                Constants.SOCKET_PORT = it.socketPort
            }
        }
        val HALL1 = MilkHallBean(id = "H001", name = "一号挤奶厅", nameEn = "Milking Hall 1")
    }

    @Before
    fun pointAtServer() {
        server.reset()
        MyApp.logout()
        MainActivity.mCurMilkHallBean = null
        MyApp.setMute(false)
        MyApp.changeLanguage(com.j.android.milk.module.mine.bean.LanguageBean.auto)
    }

    /** Runs the main looper until [done] holds, while io threads and the server work. */
    fun waitFor(timeoutMs: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Logs in through the app's own API client, as LoginActivity does. */
    fun login(user: String = "admin", password: String = "admin123") {
        val map = hashMapOf<String, Any>("userName" to user, "password" to com.jzd.android.jon.utils.JMD5.toMD5(password))
        MyApp.login(RetrofitUtils.getApi().getUser("/api/userInfo/login", map).blockingFirst().data)
    }
}
