/*
 * Exercises the main screen of HALL1 together with the socket service it starts. openMain runs the
 * started service and waits for a connected session, one client on the server and a visible
 * run-status view. close tears the screen and service down and waits until the server has no
 * client. Tests push framed messages by type code and poll the pages' rows, the badge, dialogs and
 * popup windows. Two tests call the run-status helpers and the frame handler directly.
 */
package com.j.android.milk

import android.content.DialogInterface
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.j.android.milk.base.MainActivity
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.bean.*
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.utils.MilkUtils
import com.j.android.milk.common.utils.RxBus
import com.j.android.milk.mina.ConnectionManager
import com.j.android.milk.mina.MinaService
import com.j.android.milk.mina.SessionManager
import com.j.android.milk.module.assist.AssistFragment
import com.j.android.milk.module.mine.LoginActivity
import com.j.android.milk.module.pressure.PressureFragment
import com.j.android.milk.module.temperature.TemperatureFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs 4-7 and 12: the main screen of a hall, its data pages and the live pushes over the socket. */
class MainTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var screen: ActivityController<MainActivity>
    /**
     * Nullable, so a test that destroys the service itself can clear the field and keep close from
     * destroying it a second time.
     */
    private var service: ServiceController<MinaService>? = null
    /**
     * A getter over the controller, so after recreate it returns the new activity instance.
     */
    private val main get() = screen.get()

    /** Opens the main screen with HALL1 as the hall list does and runs the MinaService it starts. */
    private fun openMain() {
        login()
        screen = Robolectric.buildActivity(MainActivity::class.java,
                Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_DATA, HALL1)).setup()
        // Robolectric only records the start request, so the test takes that intent and creates
        // and starts the service itself.
        val started = shadowOf(app).nextStartedService
        assertEquals(MinaService::class.java.name, started.component!!.className)
        service = Robolectric.buildService(MinaService::class.java, started).create().startCommand(0, 1)
        // The three conditions cover the session flag, the server's view of the connection and the
        // screen's first status update, in that order of dependence.
        waitFor { SessionManager.isConnected && server.clientCount == 1 && main.getWorkView().visibility == View.VISIBLE }
    }

    @After
    fun close() {
        // isInitialized covers tests that never open the screen, and isDestroyed covers tests that
        // already tore it down.
        if (::screen.isInitialized && !main.isDestroyed) screen.pause().stop().destroy()
        service?.destroy()
        // The test ends only after the server reports no client, so the disconnect has completed.
        waitFor { server.clientCount == 0 }
    }

    private fun color(id: Int) = ContextCompat.getColor(main, id)

    /** The row of page [F] whose [nameId] view shows [name]. */
    private inline fun <reified F> row(name: String, nameId: Int = R.id.mTvLine): View? {
        // first throws when no fragment of type F is attached. The reified parameter is what makes
        // the is-check possible at run time.
        val rv = main.supportFragmentManager.fragments.first { it is F }.view!!.findViewById<RecyclerView>(R.id.mRvData)
        // Only laid-out children are searched, and null is returned when no row matches, which the
        // callers poll on.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(nameId)?.text == name }
    }

    private inline fun <reified F> value(name: String) = row<F>(name)?.findViewById<TextView>(R.id.mTvValue)

    @Test
    fun mainScreenShowsHallAndRunStatusAndRunsTheSocket() {
        openMain()
        assertEquals("Milking Hall 1", main.findViewById<TextView>(R.id.mTvTitle).text)
        assertEquals("Milking", main.getWorkView().text)
        val pager = main.findViewById<ViewPager>(R.id.mVpMain)
        main.findViewById<View>(R.id.main_nav_assist).performClick()
        // The pager indices follow the bottom navigation: the assist item is page 2 and the mine
        // item is page 3.
        assertEquals(2, pager.currentItem)
        main.findViewById<View>(R.id.main_nav_mine).performClick()
        assertEquals(3, pager.currentItem)

        screen.pause().stop().destroy()
        // Destroying the activity must stop the service. The stop is only recorded, so the test
        // then destroys the service itself and clears the field for close.
        assertEquals(MinaService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service!!.destroy()
        service = null
        assertFalse(SessionManager.isConnected)
    }

    @Test
    fun temperaturePushChangesTheRow() {
        openMain()
        fun tank() = value<TemperatureFragment>("Milk tank temperature")
        waitFor { tank() != null }
        // The seeded 6.6 is above the tank's upper limit of 6, so the row uses the abnormal
        // colour, while the pushed 5.2 below falls back inside the limits and turns normal.
        assertEquals("6.6 ℃", tank()!!.text)
        assertEquals(color(R.color.color_status_abnormal), tank()!!.currentTextColor)
        assertEquals("80.7 ℃", value<TemperatureFragment>("Hot water temperature")!!.text)

        // Type 0003 carries temperature items as a JSON array, matched to a row by hall and line
        // code.
        server.push("0003", """[{"hallId":"H001","lineCode":"T3","snNo":"SN-T3-101","val":"5.2","runStat":"1"}]""")
        waitFor { tank()!!.text == "5.2 ℃" }
        assertEquals(color(R.color.color_status_normal), tank()!!.currentTextColor)

        // recreated (as on rotation), the page on screen loads the hall again and takes pushes
        screen.recreate()
        // After recreate the row shows the seeded 6.6 again, not the last pushed 5.2, so the new
        // page must reload the hall and then subscribe to pushes once more.
        waitFor { tank()?.text == "6.6 ℃" }
        server.push("0003", """[{"hallId":"H001","lineCode":"T3","snNo":"SN-T3-101","val":"5.4","runStat":"1"}]""")
        waitFor { tank()!!.text == "5.4 ℃" }
    }

    @Test
    fun pressurePushChangesTheRowAndEmptyShowsDashes() {
        openMain()
        fun vacuum() = value<PressureFragment>("Milking vacuum")
        waitFor { vacuum() != null }
        assertEquals("41.2 kPa", vacuum()!!.text)
        assertEquals(color(R.color.color_pressure_color), vacuum()!!.currentTextColor)

        // An empty val turns the value into dashes with the stop colour, rather than keeping the
        // previous reading.
        server.push("0004", """[{"hallId":"H001","lineCode":"L01","snNo":"SN-P1-101","val":""}]""")
        waitFor { vacuum()!!.text == "-- kPa" }
        assertEquals(color(R.color.color_status_stop), vacuum()!!.currentTextColor)
    }

    @Test
    fun auxiliaryDevicesShowStatesAndTakePushes() {
        openMain()
        fun dot(name: String) = row<AssistFragment>(name, R.id.mTvMilkingArea)
                ?.findViewById<ImageView>(R.id.mIvStatus)?.let { shadowOf(it.drawable).createdFromResId }
        fun status(name: String) = row<AssistFragment>(name, R.id.mTvMilkingArea)!!.findViewById<TextView>(R.id.mTvStatus)
        waitFor { dot("Milk tank agitator") != null }
        // The seeded rows cover three outcomes: a normal dot with Running text, an abnormal dot
        // and colour, and a stop dot.
        assertEquals(R.drawable.drawable_circle_normal, dot("Refrigeration compressor"))
        assertEquals("Running", status("Refrigeration compressor").text)
        assertEquals(color(R.color.color_status_normal), status("Refrigeration compressor").currentTextColor)
        assertEquals(R.drawable.drawable_circle_abnormal, dot("Vacuum pump"))
        assertEquals(color(R.color.color_status_abnormal), status("Vacuum pump").currentTextColor)
        assertEquals(R.drawable.drawable_circle_stop, dot("Wash pump"))
        // running but no reading yet: the stop dot, until a push brings a value
        assertEquals(R.drawable.drawable_circle_stop, dot("Milk tank agitator"))

        // the pushed value is the row's: an empty one stops a running device, a value brings it back
        server.push("0005", """[{"hallId":"H001","lineCode":"A1","snNo":"SN-A1-101","val":""}]""")
        // Pushes are matched by line code: A1 drives the compressor row, and A4 below drives the
        // agitator row.
        waitFor { dot("Refrigeration compressor") == R.drawable.drawable_circle_stop }
        assertEquals(color(R.color.color_status_stop), status("Refrigeration compressor").currentTextColor)
        server.push("0005", """[{"hallId":"H001","lineCode":"A4","snNo":"SN-A4-101","val":"3.1"}]""")
        waitFor { dot("Milk tank agitator") == R.drawable.drawable_circle_normal }
        assertEquals(color(R.color.color_status_normal), status("Milk tank agitator").currentTextColor)
    }

    @Test
    fun livePushesReachTheScreen() {
        openMain()
        fun badge() = (main.getBadgeView() as TextView).text.toString()
        // L01 at "0" and L02 at "-1" is the cleaning case, as in the table of
        // runStatusHasFourOutcomes.
        server.push("0007", """[{"hallId":"H001","lineCode":"L01","val":"0"},{"hallId":"H001","lineCode":"L02","val":"-1"}]""")
        waitFor { main.getWorkView().text == "Cleaning" }

        // Type 0009 carries the hall's alarm count, which the badge shows as text.
        server.push("0009", """{"hallId":"H001","orgWarnCnt":7}""")
        waitFor { badge() == "7" }

        // Status 401 raises a dialog with the English message. Confirming it must start the login
        // activity.
        server.push("0008", """{"hallId":"H001","msg":"请重新登录","msgEn":"Please log in again","status":401}""")
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Please log in again", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // peek does not consume the started intent, so it can be polled before nextStartedActivity
        // takes it.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // an ongoing alarm pops up; its handle button tells the server, which marks it handled
        val params = hashMapOf<String, Any>("milkHallId" to "H001", "curPage" to 0, "pageSize" to 20, "isEnd" to "0")
        // Reads the open alarms straight from the API (hall H001, page 0 of 20, not ended), so the
        // check sees the server's state rather than the screen's.
        fun open() = RetrofitUtils.getApi().getAlarmList("/api/baseWarnMsg/listPage", params).blockingFirst().data!!
        val alarm = open().first()
        // The 0006 push is built from a real open alarm, so pressing handle has a server record to
        // change.
        server.push("0006", """{"hallId":"H001","id":"${alarm.id}","warnNameEn":"${alarm.warnNameEn}","lineCode":"${alarm.lineCode}"}""")
        waitFor { shadowOf(app).latestPopupWindow?.isShowing == true }
        val pop = shadowOf(app).latestPopupWindow
        assertEquals(alarm.warnNameEn, pop.contentView.findViewById<TextView>(R.id.mTvName).text)
        pop.contentView.findViewById<View>(R.id.mTvHand).performClick()
        assertFalse(pop.isShowing)
        // Handling goes through the server, so the test polls until the alarm leaves the open
        // list.
        waitFor { open().none { it.id == alarm.id } }

        // popups close on 0002 (handled) and 0010 (ended) for their id
        server.push("0006", """{"hallId":"H001","id":"X1","warnNameEn":"one"}""")
        // Each alarm opens a new popup, so the wait compares identity with the previous window.
        waitFor { shadowOf(app).latestPopupWindow !== pop }
        val one = shadowOf(app).latestPopupWindow
        server.push("0006", """{"hallId":"H001","id":"X2","warnNameEn":"two"}""")
        waitFor { shadowOf(app).latestPopupWindow !== one }
        val two = shadowOf(app).latestPopupWindow
        // 0002 with busId X1 closes only the first popup while the second stays shown. Then 0010
        // with X2 closes the second.
        server.push("0002", """{"hallId":"H001","busId":"X1"}""")
        waitFor { !one.isShowing }
        assertTrue(two.isShowing)
        server.push("0010", """{"hallId":"H001","busId":"X2"}""")
        waitFor { !two.isShowing }

        // muted: an alarm is dropped, while the count pushed after it still arrives
        MyApp.setMute(true)
        server.push("0006", """{"hallId":"H001","id":"X3","warnNameEn":"three"}""")
        server.push("0009", """{"hallId":"H001","orgWarnCnt":2}""")
        waitFor { badge() == "2" }
        // assertSame shows that no popup was made for X3. The count pushed after it arrived, so
        // the alarm frame was read and dropped, not merely delayed.
        assertSame(two, shadowOf(app).latestPopupWindow)
    }

    @Test
    fun runStatusHasFourOutcomes() {
        // Each row gives the L01 value, the L02 value and the expected string. The second helper
        // gets the lines in reverse order, so it must match them by line code, not by position.
        for ((milk, clean, text) in listOf(Triple("-1", "-1", R.string.run_status_error), Triple("-1", "0", R.string.run_status_milking),
                Triple("0", "-1", R.string.run_status_cleaning), Triple("0", "0", R.string.run_status_stop))) {
            assertEquals(app.getString(text), MilkUtils.pushRunStatus(app, PushRunStatusBean(listOf(
                    PushRunStatusItem(lineCode = "L01", nowVal = milk), PushRunStatusItem(lineCode = "L02", nowVal = clean)))))
            assertEquals(app.getString(text), MilkUtils.runStatusWrapperMsg(app, listOf(
                    MilkCleanRunStatusBean(lineCode = "L02", nowVal = clean), MilkCleanRunStatusBean(lineCode = "L01", nowVal = milk))))
        }
    }

    @Test
    fun framesPostOnlyForTheCurrentHall() {
        val got = ArrayList<Any>()
        val bus = RxBus.getDefault().toObservable(Any::class.java).subscribe { got.add(it) }
        val handler = ConnectionManager.DefaultHandler()
        fun send(frame: String) = handler.messageReceived(null, frame)
        // A frame is a four-digit length of the rest, a four-character type, 34 spaces and the
        // JSON, with array types wrapped in brackets. For 0009 the object is 44 characters, so the
        // rest is 4 + 34 + 44 = 82 and the prefix is "0082"; array types give 84.
        fun frame(type: String, hall: String) = (type + " ".repeat(34) + """{"hallId":"$hall","busId":"1","orgWarnCnt":1}"""
                .let { if (type in listOf("0003", "0004", "0005", "0007")) "[$it]" else it }).let { "%04d".format(it.length) + it }
        val types = listOf("0002" to PushAlarmHandleBean::class, "0003" to PushTemperatureBean::class, "0004" to PushPressureBean::class,
                "0005" to PushAssistBean::class, "0006" to AlarmBean::class, "0007" to PushRunStatusBean::class,
                "0008" to PushLoginBean::class, "0009" to PushAlarmCountBean::class, "0010" to PushAlarmEndBean::class)
        // The expected list below has no entry for this frame, so it must post nothing.
        send(frame("0009", "H001")) // no hall chosen yet
        MainActivity.mCurMilkHallBean = HALL1
        for ((type, _) in types) {
            send(frame(type, "H002"))
            send(frame(type, "H001"))
        }
        // Each H002 frame must be dropped and each H001 frame must post once. The class order
        // shows that every type code maps to its own bean.
        assertEquals(types.map { it.second }, got.map { it::class })

        // a muted alarm, broken JSON and a non-numeric length are dropped; the next frame still passes
        got.clear()
        MyApp.setMute(true)
        send(frame("0006", "H001"))
        // The JSON is cut off right after the first key.
        send("0040" + "0003" + " ".repeat(34) + "[{\"hallId\":")
        // The length prefix here is not a number, while the rest of the frame is valid.
        send("00x9" + frame("0009", "H001").substring(4))
        send(frame("0009", "H001"))
        // Only the last frame posts, so each bad frame is dropped without stopping the handler
        // from reading later ones.
        assertEquals(listOf(PushAlarmCountBean::class), got.map { it::class })
        // Disposing keeps this list from receiving events posted after the test.
        bus.dispose()
    }
}
