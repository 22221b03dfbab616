/*
 * Opens main for hall H002, selects the Mine tab and flips the mute switch twice. After each flip
 * it checks the user read back from the API, the stored mute flag and the push tags, expecting no
 * tags when muted and two when not. It then opens the hall status dialog and reads three rows.
 * Last it logs out, checking that the user is cleared, the auto-login flag is false, and the login
 * screen is started with the task cleared.
 */
package com.j.android.milk

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.j.android.milk.base.MainActivity
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.bean.MilkHallBean
import com.j.android.milk.common.dao.UserDao
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.module.mine.LoginActivity
import com.j.android.milk.module.mine.MineFragment
import com.jzd.android.jon.widget.JFormItemView
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_mine.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 8: the Mine page's mute switch (server, preferences, push tags), hall status dialog and log out. */
class MineTest : AppTest() {

    @Test
    fun muteStatusDialogAndLogout() {
        login()
        // The loop expects the first click to mute, so the app's mute state is first set from the
        // logged-in user.
        MyApp.setMute(MyApp.user!!.isMute)
        val hall2 = MilkHallBean(id = "H002", name = "二号挤奶厅", nameEn = "Milking Hall 2")
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
                MainActivity::class.java).putExtra(MainActivity.EXTRA_DATA, hall2)).setup()
        val main = controller.get()
        main.mNavMain.selectedItemId = R.id.main_nav_mine
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()

        for (mute in listOf(true, false)) {
            mine.mSthMute.performClick()
            waitFor { MyApp.isMute == mute }
            val stored = RetrofitUtils.getApi().getUser("/api/userInfo/getInfo", hashMapOf()).blockingFirst().data
            // ifSendMsg runs opposite to mute: 0 when muted, 1 when not.
            assertEquals(if (mute) 0 else 1, stored.ifSendMsg)
            assertEquals(mute, UserDao.isMute(main))
            // Muting must clear every push tag, and unmuting must set exactly these two.
            assertEquals(if (mute) emptySet() else setOf("OPEN-U001", "ORG1"), JPushInterface.tags)
        }

        // H002: aux devices and temperatures normal, vacuum below its limit
        mine.mFvMilkStatus.performClick()
        // The wait checks for a row inside the dialog, so an earlier dialog without that row
        // cannot satisfy it.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<JFormItemView>(R.id.mFvDeviceStatus) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Normal", "Abnormal", "Normal"), listOf(R.id.mFvDeviceStatus, R.id.mFvPressure, R.id.mTvBalance)
                .map { dialog.findViewById<JFormItemView>(it).content })

        mine.mTvLogout.performClick()
        assertNull(MyApp.user)
        // The default is true, so the check fails unless false was actually written.
        assertFalse(main.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getBoolean("SP_AUTO_LOGIN", true))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Masking checks that the clear-task flag is set, whatever other flags the intent also
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The controller is torn down here because this class declares no @After of its own.
        controller.pause().stop().destroy()
    }
}
