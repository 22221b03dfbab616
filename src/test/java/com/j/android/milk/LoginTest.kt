/*
 * Types an account and a password on the login screen, clicks log in and waits until the hall list
 * is started. It then checks the in-memory user and its mute flag, and that the password is stored
 * as its MD5 rather than the typed text. It also checks the auto-login flag and the account
 * remembered in a separate preferences file.
 */
package com.j.android.milk

import android.content.Context
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.ui.MilkHallListActivity
import com.j.android.milk.module.mine.LoginActivity
import com.jzd.android.jon.utils.JMD5
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 2: typed account and password log in (MD5), are remembered, the user's mute flag applies, then the hall list. */
class LoginTest : AppTest() {

    @Test
    fun loginSavesUserAndOpensHallList() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.mFvAccount.mTvItemContent.text = "quiet"
        login.mFvPassword.mTvItemContent.text = "quiet123"
        login.mJBtnLogin.performClick()
        // The safe-call chain gives null until an activity is started, so the wait keeps polling
        // instead of throwing.
        waitFor { shadowOf(login).nextStartedActivity?.component?.className == MilkHallListActivity::class.java.name }

        assertEquals("quiet", MyApp.user!!.userName)
        assertTrue(MyApp.isMute)
        val user = login.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE)
        assertEquals(JMD5.toMD5("quiet123"), user.getString("password", ""))
        assertEquals("quiet", user.getString("userName", ""))
        // The default is false, so only a stored true passes.
        assertTrue(user.getBoolean("SP_AUTO_LOGIN", false))
        assertEquals("quiet", login.getSharedPreferences("SP_USER_ACCOUNT", Context.MODE_PRIVATE).getString("SP_USER_ACCOUNT_KEY", ""))
    }
}
