package com.j.android.milk

import android.app.Activity
import android.content.Context
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.ui.SplashActivity
import com.jzd.android.jon.utils.JMD5
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Starts the app under Robolectric (README: the start command): the stand-in server, MyApp from
 * the manifest, then SplashActivity going on as the app does. With -Daccount=user:password that
 * account is saved first, as an earlier log-in leaves it. Not part of the test run.
 */
class AppStart : AppTest() {

    @Test
    fun start() {
        val account = System.getProperty("account", "").split(":")
        if (account.size == 2) {
            RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit()
                    .putString("userName", account[0]).putString("password", JMD5.toMD5(account[1])).apply()
        }
        val splash: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("screen: SplashActivity")
        if (account.size == 2) waitFor { MyApp.user != null }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        waitFor(3000) { true }
        println("screen: " + screen.javaClass.simpleName + (MyApp.user?.let { ", logged in as " + it.userName } ?: ""))
    }
}
