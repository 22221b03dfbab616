package com.j.android.milk

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.j.android.milk.module.alarm.AlarmActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 19: the broadcast for an opened notification reaches MyReceiver (from the manifest), which opens the alarm list. */
class PushReceiverTest : AppTest() {

    @Test
    fun openedNotificationOpensAlarmList() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.packageName).setPackage(app.packageName))
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(AlarmActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
