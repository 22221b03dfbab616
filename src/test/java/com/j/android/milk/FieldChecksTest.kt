/*
 * Checks the refusals of three forms. Login is tried with an empty account and then an empty
 * password. Feedback is tried with an empty phone, an empty message and a 256-character message.
 * The time chooser is tried with only a start date. After each refusal the test confirms that no
 * user is set, no activity is started, no feedback is stored and the screen stays open.
 */
package com.j.android.milk

import com.j.android.milk.base.MyApp
import com.j.android.milk.module.mine.ChooseTimeActivity
import com.j.android.milk.module.mine.FeedbackActivity
import com.j.android.milk.module.mine.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.android.synthetic.main.activity_choose_time.mFvStartTime as startTime
import kotlinx.android.synthetic.main.activity_choose_time.mJBtnLogin as ok
import kotlinx.android.synthetic.main.activity_feedback.*
import kotlinx.android.synthetic.main.activity_login.*

/** Rules: an empty field is named by its hint (or the time check) and nothing is sent; feedback text is at most 255 chars. */
class FieldChecksTest : AppTest() {

    // Runs the click and then idles the main looper, so a toast posted through a handler exists
    // before the latest one is read.
    private fun toastAfter(click: () -> Unit): String {
        click()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun emptyFieldsAndLongMessageAreRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("Please enter the account", toastAfter { login.mJBtnLogin.performClick() })
        login.mFvAccount.mTvItemContent.text = "admin"
        assertEquals("Please enter the password", toastAfter { login.mJBtnLogin.performClick() })
        assertNull(MyApp.user)
        assertNull(shadowOf(login).nextStartedActivity)

        login()
        val sent = server.feedbacks.size
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        assertEquals("Please enter your phone number", toastAfter { feedback.mTvSubmit.performClick() })
        feedback.mFvPhone.mTvItemContent.text = "13900000000"
        assertEquals("Please enter your feedback", toastAfter { feedback.mTvSubmit.performClick() })
        // Two hundred fifty-six copies of one character is one over the limit, the shortest text
        // that must be refused.
        feedback.mEdtMsg.setText("长".repeat(256))
        assertEquals("Feedback must be at most 255 characters", toastAfter { feedback.mTvSubmit.performClick() })
        assertFalse(feedback.isFinishing)
        assertEquals(sent, server.feedbacks.size)

        val choose = Robolectric.buildActivity(ChooseTimeActivity::class.java).setup().get()
        // Only the start is set, and the end field is left as the screen built it. The expected
        // toast is the time check's message, not a field hint.
        choose.startTime.setContent("2024-05-01")
        assertEquals("请检查时间", toastAfter { choose.ok.performClick() })
        assertFalse(choose.isFinishing)
    }
}
