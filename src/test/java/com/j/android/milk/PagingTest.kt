/*
 * Checks that paged lists keep loading while pages remain, and ask again for a page whose request
 * failed. Each test grows a server table past one page of 20 rows and waits for the first page. It
 * then makes the next request to the endpoint fail and scrolls to the end until the rest arrives.
 * The version list test also counts requests, to show that loading stops after the last page.
 */
package com.j.android.milk

import android.support.v7.widget.RecyclerView
import com.j.android.milk.base.MainActivity
import com.j.android.milk.module.alarm.AlarmActivity
import com.j.android.milk.module.alarm.AlarmedFragment
import com.j.android.milk.module.alarm.AlarmingFragment
import com.j.android.milk.module.mine.VersionListActivity
import kotlinx.android.synthetic.main.activity_version_list.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Rule: load-more stays on while pageInfo reports more pages, and goes off on the last one; a failed page is asked for again. */
class PagingTest : AppTest() {

    /**
     * Scrolling up first makes the list really move even when it already sits at the bottom;
     * idling the main looper then runs the work that was posted.
     */
    private fun scrollToEnd(list: RecyclerView) {
        list.scrollBy(0, -100)
        list.scrollBy(0, 100000)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun loadMoreFollowsPageInfo() {
        val versions = server.table("versions")
        for (i in 1..20) versions.add(versions[0].deepCopy().apply { addProperty("versionCode", "0.$i") })
        val list = Robolectric.buildActivity(VersionListActivity::class.java).setup().get()
        waitFor { list.mRvData.adapter!!.itemCount == 20 }
        // a failed load-more asks for the same page again
        server.failNext("/api/common/appVersion")
        // The scroll is repeated inside waitFor because the first try meets the failed request.
        waitFor { scrollToEnd(list.mRvData); list.mRvData.adapter!!.itemCount == 23 }
        scrollToEnd(list.mRvData)
        // The three requests are the first page, the failed attempt and its repeat; the extra
        // scroll above adds none.
        assertEquals(3, server.hits("/api/common/appVersion"))
        assertEquals(23, list.mRvData.adapter!!.itemCount)
    }

    @Test
    fun alarmTabsAskForAFailedPageAgain() {
        login()
        MainActivity.mCurMilkHallBean = HALL1
        val alarms = server.table("alarms")
        for (isEnd in listOf("0", "1")) {
            // For each state, one seeded row of hall H001 is the template for 20 copies with new
            // ids.
            val row = alarms.first { it["milkHallId"].asString == "H001" && it["isEnd"].asString == isEnd }
            for (i in 1..20) alarms.add(row.deepCopy().apply { addProperty("id", "P$isEnd$i") })
        }
        val fragments = Robolectric.buildActivity(AlarmActivity::class.java).setup().get().supportFragmentManager.fragments
        for (type in listOf(AlarmingFragment::class.java, AlarmedFragment::class.java)) {
            val list = fragments.single { type.isInstance(it) }.view!!.findViewById<RecyclerView>(R.id.mRvData)
            waitFor { list.adapter!!.itemCount == 20 }
            server.failNext("/api/baseWarnMsg/listPage")
            waitFor { scrollToEnd(list); list.adapter!!.itemCount == 22 }
        }
    }
}
