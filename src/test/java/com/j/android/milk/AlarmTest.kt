package com.j.android.milk

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.j.android.milk.base.MainActivity
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.mina.MinaService
import com.j.android.milk.mina.SessionManager
import com.j.android.milk.module.alarm.AlarmActivity
import com.j.android.milk.module.alarm.AlarmedFragment
import com.j.android.milk.module.alarm.AlarmingFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Job 10: ongoing and ended alarms in two tabs; handling one (0002 on the socket) drops it on reload, also after a recreation. */
class AlarmTest : AppTest() {

    @Test
    fun handlingAnOngoingAlarmDropsItFromTheList() {
        login()
        MainActivity.mCurMilkHallBean = HALL1
        val service = Robolectric.buildService(MinaService::class.java).create().startCommand(0, 1)
        waitFor { SessionManager.isConnected }
        server.table("alarms").add(server.table("alarms")[0].deepCopy().apply { addProperty("id", "A009") })
        // other tests handle alarms too, so the expected rows come from the server
        fun stored(isEnd: String) = RetrofitUtils.getApi().getAlarmList("/api/baseWarnMsg/listPage",
                hashMapOf<String, Any>("milkHallId" to "H001", "isEnd" to isEnd, "curPage" to 1, "pageSize" to 20)).blockingFirst().data!!
        val open = stored("0")
        val screen = Robolectric.buildActivity(AlarmActivity::class.java).setup()
        val alarms = screen.get()
        val fragments = alarms.supportFragmentManager.fragments
        val ongoing = fragments.filterIsInstance<AlarmingFragment>().single().view!!
        val ended = fragments.filterIsInstance<AlarmedFragment>().single().view!!
        // the rows on screen
        fun rows(v: View) = v.findViewById<RecyclerView>(R.id.mRvData).let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.mTvContent).text.toString() }
        }
        fun showsFirstOf(v: View, list: List<String>) = rows(v).isNotEmpty() && rows(v) == list.take(rows(v).size)
        waitFor { showsFirstOf(ongoing, open.map { it.warnNameEn }) && showsFirstOf(ended, stored("1").map { it.warnNameEn }) }
        ongoing.findViewById<RecyclerView>(R.id.mRvData).getChildAt(0).performClick()
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals(open[0].warnNameEn, pop.contentView.findViewById<TextView>(R.id.mTvAlarmName).text.toString())
        pop.contentView.findViewById<View>(R.id.mTvHand).performClick()
        // the server marks it handled and pushes the hall's new alarm count to the badge
        waitFor { stored("0").none { it.id == open[0].id } && alarms.getBadgeView().badgeNumber == open.size - 1 }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitFor { rows(ongoing) == open.drop(1).map { it.warnNameEn }.take(2) } // two rows fit the screen

        // recreated (as on rotation), the tab on screen still reloads when an alarm ends
        val shown = screen.recreate().get().supportFragmentManager.fragments.filterIsInstance<AlarmingFragment>().single().view!!
        waitFor { rows(shown) == open.drop(1).map { it.warnNameEn }.take(2) }
        server.table("alarms").single { it["id"].asString == open[1].id }.addProperty("isEnd", "1")
        server.push("0010", """{"hallId":"H001","busId":"${open[1].id}"}""")
        waitFor { rows(shown) == open.drop(2).map { it.warnNameEn } }

        // handled, then the screen left before the 2 s reload
        shown.findViewById<RecyclerView>(R.id.mRvData).getChildAt(0).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.mTvHand).performClick()
        screen.pause().stop().destroy()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        service.destroy()
    }
}
