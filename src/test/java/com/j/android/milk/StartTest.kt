package com.j.android.milk

import android.content.Context
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.ui.MilkHallListActivity
import com.j.android.milk.common.ui.SplashActivity
import com.j.android.milk.module.mine.LoginActivity
import com.jzd.android.jon.utils.JMD5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Job 1: the splash logs in with a saved account and goes on to the hall list, or else to Login. */
class StartTest : AppTest() {

    private fun nextScreen(loggingIn: Boolean): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { MyApp.user != null || !loggingIn }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun autoLoginReachesHallListElseLogin() {
        assertEquals(LoginActivity::class.java.name, nextScreen(false))

        RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit()
                .putString("userName", "admin").putString("password", JMD5.toMD5("admin123")).apply()
        assertEquals(MilkHallListActivity::class.java.name, nextScreen(true))
        assertEquals("admin", MyApp.user!!.userName)

        // paused and resumed on the way (another app in front), it still moves on once
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().pause().resume().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertNotNull(shadowOf(splash).nextStartedActivity)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
