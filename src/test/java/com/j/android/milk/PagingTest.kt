package com.j.android.milk

import com.google.gson.JsonObject
import com.j.android.milk.module.mine.VersionListActivity
import kotlinx.android.synthetic.main.activity_version_list.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Rule: load-more stays on while pageInfo reports more pages, and goes off on the last one. */
class PagingTest : AppTest() {

    @Test
    fun loadMoreFollowsPageInfo() {
        val versions = server.table("versions")
        for (i in 1..20) versions.add(versions[0].deepCopy().apply { addProperty("versionCode", "0.$i") })
        val list = Robolectric.buildActivity(VersionListActivity::class.java).setup().get()
        waitFor { list.mRvData.adapter!!.itemCount == 20 }
        fun scrollToEnd() {
            list.mRvData.scrollBy(0, 100000)
            ShadowLooper.idleMainLooper()
        }
        scrollToEnd()
        waitFor { list.mRvData.adapter!!.itemCount == 23 }
        scrollToEnd()
        ShadowLooper.idleMainLooper()
        assertEquals(2, server.hits("/api/common/appVersion"))
        assertEquals(23, list.mRvData.adapter!!.itemCount)
    }
}
