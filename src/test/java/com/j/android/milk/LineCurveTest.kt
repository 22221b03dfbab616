/*
 * A bare BaseActivity starts the curve screen with a temperature line, and the recorded intent is
 * replayed into a real LineCurveActivity. The test checks that the default window ends at about
 * the current time. For each chart it loads, it checks that the end label is the start plus 60
 * minutes, that every point's x label lies inside the window, and that exactly the points above 6
 * have red circles. The start picker is then moved back one hour, and a new chart must appear with
 * no red points.
 */
package com.j.android.milk

import android.app.AlertDialog
import android.graphics.Color
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TimePicker
import com.github.mikephil.charting.data.LineData
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.LineBean
import com.j.android.milk.module.curve.LineCurveActivity
import kotlinx.android.synthetic.main.activity_line_curve.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** Job 9: one line's readings over a one-hour window as the chart, abnormal points red, HH:mm labels; the start picker moves the window. */
class LineCurveTest : AppTest() {

    @Test
    fun chartsTheWindowAndMovesIt() {
        login()
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // the milk tank line (limits 1..6), as the temperature page passes it
        host.startWithParcelable(LineCurveActivity::class.java, LineBean(lineCode = "T3", typ = "TEMP", lineName = "奶罐温度", lineNameEn = "Milk tank temperature", hallId = "H001"))
        val curve = Robolectric.buildActivity(LineCurveActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("Milk tank temperature", curve.mTvTitle.text.toString())
        val hhmm = SimpleDateFormat("HH:mm")
        // Turns an HH:mm label into minutes since midnight; for example, "07:45" gives 465.
        fun minutes(label: CharSequence) = label.split(":").let { it[0].toInt() * 60 + it[1].toInt() }
        // by default the last hour up to now
        assertTrue(Math.floorMod(minutes(hhmm.format(Date())) - 60 - minutes(curve.mTvStartTime.text), 1440) <= 1)

        fun checkWindow(previous: LineData?, startLabel: String): List<Boolean> {
            // The identity check against previous lets the wait pass only once a new LineData
            // object is set, not while the old chart is still there.
            waitFor { curve.mChart.data != null && curve.mChart.data !== previous }
            assertEquals(startLabel, curve.mTvStartTime.text.toString())
            assertEquals((minutes(startLabel) + 60) % 1440, minutes(curve.mTvEndTime.text))
            val set = curve.mChart.data.dataSets.single()
            assertTrue(set.values.size >= 5)
            for (e in set.values) {
                val label = curve.mChart.xAxis.valueFormatter.getFormattedValue(e.x)
                // floorMod keeps windows across midnight correct: a point at 00:20 with start
                // 23:30 gives (20 - 1410) mod 1440 = 50, which lies inside the window. The label
                // doubles as the failure message.
                assertTrue(label, Math.floorMod(minutes(label) - minutes(startLabel), 1440) <= 60)
            }
            val red = set.circleColors.map { it == Color.RED }
            // Circle colours must line up one for one with the values, red exactly where y exceeds
            // 6.
            assertEquals(set.values.map { it.y > 6 }, red)
            return red
        }

        assertTrue(checkWindow(null, curve.mTvStartTime.text.toString()).contains(true))

        // pick a start one hour earlier: the tank was still cold then
        val previous = curve.mChart.data
        curve.mTvStartTime.performClick()
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog's view holds a group whose first child is the date picker and whose second is
        // the time picker, and the casts depend on that layout.
        val fields = (shadowOf(picker).view as ViewGroup).getChildAt(0) as ViewGroup
        val date = fields.getChildAt(0) as DatePicker
        val time = fields.getChildAt(1) as TimePicker
        // The picker's own values are read back and an hour is subtracted with Calendar, so a
        // start just after midnight rolls back to the previous date.
        val start = Calendar.getInstance().apply { set(date.year, date.month, date.dayOfMonth, time.hour, time.minute) }
        start.add(Calendar.HOUR_OF_DAY, -1)
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
        time.hour = start.get(Calendar.HOUR_OF_DAY)
        time.minute = start.get(Calendar.MINUTE)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(!checkWindow(previous, hhmm.format(start.time)).contains(true))
    }
}
