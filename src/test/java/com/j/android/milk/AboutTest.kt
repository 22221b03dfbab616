/*
 * Drives the About screen against the stub server. It checks the version label, runs the update
 * check with the installed version older, then equal, then compared by number, and opens the
 * version list. Network work runs off the main thread, so each step waits with waitFor until its
 * condition holds. The package manager's version name is changed in place to act as an installed
 * update.
 */
package com.j.android.milk

import android.app.AlertDialog
import android.content.Intent
import android.widget.TextView
import com.j.android.milk.base.Constants
import com.j.android.milk.module.mine.AboutActivity
import com.j.android.milk.module.mine.VersionListActivity
import kotlinx.android.synthetic.main.activity_about.*
import kotlinx.android.synthetic.main.activity_version_list.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 15: the version name, check update (dialog with download, or "already latest"), the version list. */
class AboutTest : AppTest() {

    @Test
    fun showsVersionChecksUpdateAndListsVersions() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Version 1.0.0", about.mTvVersion.text.toString())

        // the server's latest (1.2.0) is newer: its notes, and "update" opens the download
        about.mFvUpdate.performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Wash records across midnight; alarms can be muted", dialog.findViewById<TextView>(R.id.mTvMessage).text.toString())
        dialog.findViewById<TextView>(R.id.mBtnUpdate).performClick()
        val download = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        // The download intent points at the APK path on the API server, named after the newest
        // version.
        assertEquals("${Constants.API_SERVER}static/milk-1.2.0.apk", download.dataString)

        // once installed at 1.2.0 the item says it is the latest
        shadowOf(about.packageManager).getInternalMutablePackageInfo(about.packageName).versionName = "1.2.0"
        about.mFvUpdate.performClick()
        waitFor { about.mFvUpdate.mTvItemRight.text.toString() == "Already the latest version" }

        about.mFvVersionExplanation.performClick()
        val list = Robolectric.buildActivity(VersionListActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        // Three rows match the versions held by the server, newest first.
        waitFor { list.mRvData.childCount == 3 }
        assertEquals(listOf("1.2.0", "1.1.0", "1.0.0"),
                (0 until 3).map { list.mRvData.getChildAt(it).findViewById<TextView>(R.id.tvType).text.toString() })

        // versions compare by number, not as text: 1.10.0 is newer than 1.9.0
        server.table("versions").add(0, server.table("versions")[0].deepCopy().apply { addProperty("versionCode", "1.10.0") })
        shadowOf(about.packageManager).getInternalMutablePackageInfo(about.packageName).versionName = "1.9.0"
        about.mFvUpdate.performClick()
        // A dialog other than the first one shows that 1.10.0 counted as newer than the installed
        // 1.9.0.
        waitFor { ShadowDialog.getLatestDialog().let { it is AlertDialog && it != dialog } }
    }
}
