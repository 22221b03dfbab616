/*
 * Runs the feedback screen end to end. It fills in the phone and message fields, answers the image
 * picker with two PNGs written to the cache directory, and checks that the previews became JPEG
 * files of at most 100 KiB. The first submit is made to fail at the upload endpoint: the loading
 * dialog must go away and no feedback may be stored. The second submit must finish the activity
 * and leave exactly one new record, whose uploaded files match the compressed previews byte for
 * byte.
 */
package com.j.android.milk

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.j.android.milk.module.mine.FeedbackActivity
import com.jzd.android.jon.widget.JLoadDialog
import kotlinx.android.synthetic.main.activity_feedback.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Job 17: picked images compressed and uploaded, then phone, message and the file group stored; the screen closes. */
class FeedbackTest : AppTest() {

    @Test
    fun uploadsImagesThenSendsFeedbackAndCloses() {
        login()
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.mFvPhone.mTvItemContent.text = "13900000000"
        feedback.mEdtMsg.setText("奶罐温度偏高")

        // the add tile opens the picker; it answers with two photos
        feedback.mImagePreview.getChildAt(0).performClick()
        val pick = shadowOf(feedback).nextStartedActivityForResult
        // Each photo is a 400 by 300 bitmap with its own red channel (90 for the first, 180 for
        // the second), so the two files differ.
        val photos = (1..2).map { n ->
            File(feedback.cacheDir, "photo$n.png").also { f ->
                val bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(n * 90, 120, 40)) }
                f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        // Both URIs travel in one ClipData, the shape a multi-select picker result takes, and the
        // result intent carries only that.
        val clip = ClipData.newRawUri("photos", Uri.fromFile(photos[0])).apply { addItem(ClipData.Item(Uri.fromFile(photos[1]))) }
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        @Suppress("UNCHECKED_CAST") val picked = (feedback.mImagePreview.data as List<String>).map(::File)
        assertEquals(2, picked.size)
        // 102400 bytes is 100 KiB, and the lower bound of 1 also rejects an empty output file.
        assertTrue(picked.all { it.name.endsWith(".jpg") && it.length() in 1..102400 })

        // a failed upload ends the loading and says why, and nothing is sent
        val before = server.feedbacks.size
        server.failNext("/api/upload/pic")
        feedback.mTvSubmit.performClick()
        // The wait needs both the toast text and the absence of the loading dialog, so a failure
        // that leaves the dialog up does not pass.
        waitFor { ShadowToast.getTextOfLatestToast() == "HTTP 500" && feedback.supportFragmentManager.fragments.none { it is JLoadDialog } }
        assertEquals(before, server.feedbacks.size)

        feedback.mTvSubmit.performClick()
        waitFor { feedback.isFinishing }
        // drop(before) skips records that existed before this test, and single demands exactly one
        // new one.
        val stored = server.feedbacks.drop(before).single()
        assertEquals(listOf("13900000000", "奶罐温度偏高"), listOf(stored["phoneNum"].asString, stored["message"].asString))
        assertTrue(stored["fileGroupId"].asString.isNotEmpty())
        val files = stored["files"].asJsonArray.map { File(server.uploadDir, it.asJsonObject["newName"].asString) }
        // zip pairs the previews and the stored files by position, so the server must keep the
        // upload order.
        assertTrue(picked.zip(files).all { (p, f) -> p.readBytes().contentEquals(f.readBytes()) })
    }
}
