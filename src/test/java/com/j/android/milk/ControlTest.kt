/*
 * Drives the control screen for HALL1. It checks the title and the three tab labels, then finds
 * the one visible fragment and waits until its list adapter holds five devices and some rows are
 * laid out. The visible rows are compared with the start of the expected device list. Clicking the
 * third tab must swap in the manual-mode fragment with the same list, and the right-hand icon must
 * start the alarm activity.
 */
package com.j.android.milk

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.j.android.milk.base.MainActivity
import com.j.android.milk.module.alarm.AlarmActivity
import com.j.android.milk.module.control.ControlActivity
import com.j.android.milk.module.control.DriveManualModeFragment
import com.j.android.milk.module.control.DriveSafeFragment
import kotlinx.android.synthetic.main.activity_control.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 13: the control screen is titled with the hall, has three tabs over the hall's device lists, and its alarm icon opens the alarms. */
class ControlTest : AppTest() {

    @Test
    fun tabsShowTheHallsDevices() {
        login()
        // The hall is set on the static field before the activity is built, because setup runs the
        // creation callbacks that produce the title checked next.
        MainActivity.mCurMilkHallBean = HALL1
        val control = Robolectric.buildActivity(ControlActivity::class.java).setup().get()
        assertEquals("Milking Hall 1", control.mTvTitle.text.toString())
        assertEquals(listOf("Drive safety", "Drive communication", "Manual mode"), (0 until 3).map { (control.mTab.getChildAt(it) as TextView).text.toString() })

        // single throws when no fragment, or more than one, is visible, so every use also checks
        // that exactly one page is shown.
        fun shown() = control.supportFragmentManager.fragments.single { it.isVisible }
        fun list() = shown().view!!.findViewById<RecyclerView>(R.id.mRvData)
        // the rows on screen, out of the hall's five devices
        fun names() = list().let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.mTvName).text.toString() } }
        val devices = listOf("热水温度传感器", "奶罐温度传感器", "真空压力传感器", "真空泵控制器", "清洗控制器")
        waitFor { list().adapter!!.itemCount == 5 && names().isNotEmpty() }
        assertEquals(DriveSafeFragment::class.java, shown().javaClass)
        // Only laid-out rows are counted, so a screen showing three of the five rows is compared
        // with the first three names, in the same order.
        assertEquals(devices.take(names().size), names())

        control.mTab.getChildAt(2).performClick()
        // The wait includes the fragment type, so the old page's list, which is already full,
        // cannot satisfy it.
        waitFor { shown() is DriveManualModeFragment && list().adapter!!.itemCount == 5 && names().isNotEmpty() }
        assertEquals(devices.take(names().size), names())

        control.mIvRight.performClick()
        assertEquals(AlarmActivity::class.java.name, shadowOf(control).nextStartedActivity.component!!.className)
    }
}
