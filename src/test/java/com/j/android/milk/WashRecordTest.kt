package com.j.android.milk

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.j.android.milk.base.MainActivity
import com.j.android.milk.common.bean.MilkHallBean
import com.j.android.milk.module.mine.ChooseTimeActivity
import com.j.android.milk.module.mine.TimeRecordActivity
import com.jzd.android.jon.utils.JTime
import kotlinx.android.synthetic.main.activity_choose_time.mFvEndTime
import kotlinx.android.synthetic.main.activity_choose_time.mFvStartTime
import kotlinx.android.synthetic.main.activity_choose_time.mJBtnLogin
import kotlinx.android.synthetic.main.activity_time_record.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Job 14: the hall's milk/clean runs from yesterday to today with day dividers, a clean run's popup, a new range. */
@Config(qualifiers = "h2000dp")
class WashRecordTest : AppTest() {
    private val today = JTime.format("yyyy-MM-dd")
    private val yesterday = JTime.addTime(today, "yyyy-MM-dd", "yyyy-MM-dd", 0, 0, -1, 0, 0, 0)

    private fun open(hall: MilkHallBean): TimeRecordActivity {
        login()
        MainActivity.mCurMilkHallBean = hall
        val a = Robolectric.buildActivity(TimeRecordActivity::class.java).setup().get()
        waitFor { a.mRvData.childCount > 0 }
        return a
    }

    /** Each row as "divider|type|start-end", the divider blank when hidden. */
    private fun rows(a: TimeRecordActivity) = (0 until a.mRvData.childCount).map { a.mRvData.getChildAt(it) }.map {
        fun t(id: Int) = it.findViewById<TextView>(id)
        val d = t(R.id.mTvDivider)
        "${if (d.visibility == View.VISIBLE) d.text else ""}|${t(R.id.tvType).text}|${t(R.id.tvStartTime).text}-${t(R.id.tvEndTime).text}"
    }

    @Test
    fun listsRunsShowsCleanPopupAndReloadsForChosenRange() {
        val a = open(HALL1)
        val rows = rows(a)
        // the ongoing milking run comes first, without an end; the seeded runs of yesterday end the list
        assertTrue(rows[0], rows[0].matches(Regex("\\d{4}-\\d\\d-\\d\\d\\|Milking\\|\\d\\d:\\d\\d-----")))
        assertEquals(listOf("Washing|18:50-19:35", "Milking|16:30-18:40", "Milking|05:00-07:15"), rows.takeLast(3).map { it.substringAfter('|') })
        // a divider opens each day: yesterday's is shown, rows of the same day below it have none
        assertTrue(rows.any { it.startsWith("$yesterday|") })
        assertTrue(rows.takeLast(2).all { it.startsWith("|") })

        // a milking row opens nothing, a clean row its popup
        a.mRvData.getChildAt(rows.size - 2).findViewById<View>(R.id.tvType).performClick()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
        a.mRvData.getChildAt(rows.size - 3).findViewById<View>(R.id.tvType).performClick()
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals(listOf("Average pressure: 46.0", "Wash temperature: 79.9", "Drain temperature: 51.4"),
                listOf(R.id.mTvVal1, R.id.mTvVal2, R.id.mTvVal3).map { pop.findViewById<TextView>(it).text.toString() })

        // the calendar icon opens the choose-time screen; today to today, picked there, reloads the list
        a.mIvRight.performClick()
        val request = shadowOf(a).nextStartedActivityForResult
        val choose = Robolectric.buildActivity(ChooseTimeActivity::class.java, request.intent).setup().get()
        for (field in listOf(choose.mFvStartTime, choose.mFvEndTime)) {
            field.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        choose.mJBtnLogin.performClick()
        assertTrue(choose.isFinishing)
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(choose).resultIntent)
        waitFor { rows(a).none { it.endsWith("05:00-07:15") } }
        assertEquals(rows[0], rows(a)[0])
    }

    @Test
    fun runAcrossMidnightIsSplitByDay() {
        val rows = rows(open(AppTest.HALL1.copy(id = "H002")))
        // seeded yesterday 23:20 to today 00:35: a row up to midnight, then today's part under today's divider
        val i = rows.indexOf("$today|Washing|00:00-00:35")
        assertTrue(rows.toString(), i > 0 && rows[i - 1].endsWith("|Washing|23:20-23:59"))
    }
}
