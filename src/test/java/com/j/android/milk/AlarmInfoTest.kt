/*
 * Logs in, fetches the first ongoing alarm of hall H002 straight from the API, and opens the
 * detail screen with it as a parcelable started from a bare BaseActivity. After checking the
 * English fields, it presses process, waits until the activity finishes, and checks the toast. It
 * then checks that the alarm is gone from the ongoing list.
 */
package com.j.android.milk

import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.module.alarm.AlarmInfoActivity
import kotlinx.android.synthetic.main.activity_alarm_info.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 11: the alarm detail shows the alarm; "process" marks it handled on the server, shows the server's message and closes. */
class AlarmInfoTest : AppTest() {

    @Test
    fun processMarksAlarmHandledAndCloses() {
        login()
        // Local helper so the same query runs before and after processing; isEnd 0 selects the
        // ongoing alarms.
        fun ongoing() = RetrofitUtils.getApi().getAlarmList("/api/baseWarnMsg/listPage",
                hashMapOf<String, Any>("milkHallId" to "H002", "isEnd" to "0", "curPage" to 1, "pageSize" to 20)).blockingFirst().data
        val alarm = ongoing().first()
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        host.startWithParcelable(AlarmInfoActivity::class.java, alarm)
        val info = Robolectric.buildActivity(AlarmInfoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("Milking Hall 2", info.mTvName.text.toString())
        // English fields: the test device is English
        assertEquals(alarm.warnContentEn, info.mTvContent.text.toString())
        assertEquals(alarm.warnReasonEn, info.mTvReason.text.toString())

        info.mTvProcess.performClick()
        waitFor { info.isFinishing }
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast())
        // The query runs again after processing, so this checks the server's state rather than the
        // screen.
        assertTrue(ongoing().none { it.id == alarm.id })
    }
}
