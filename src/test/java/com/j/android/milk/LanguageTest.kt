/*
 * In a run configured for Chinese, the language screen shows its Chinese title. Tapping the third
 * row must relaunch main with the current hall, store the English code under the settings key, and
 * make a freshly built language screen English. The test then switches back to Chinese in memory
 * and calls the application's onCreate again, which must read the stored code and bring English
 * back. A second test checks that an unknown stored code gives the automatic type.
 */
package com.j.android.milk

import android.content.Context
import android.widget.TextView
import com.j.android.milk.base.MainActivity
import com.j.android.milk.base.MyApp
import com.j.android.milk.module.mine.LanguageActivity
import com.j.android.milk.module.mine.bean.LanguageBean
import kotlinx.android.synthetic.main.activity_language.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 18: choosing English is applied, saved and relaunches main; the choice is read back at the next start. */
class LanguageTest : AppTest() {

    /**
     * A new screen is built on each call, so the title reflects the language in force at that
     * moment.
     */
    private fun title() = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
            .findViewById<TextView>(R.id.mTvTitle).text.toString()

    @Test
    @Config(qualifiers = "zh-rCN")
    fun englishIsAppliedSavedAndReadBackAtStart() {
        MainActivity.mCurMilkHallBean = HALL1
        val screen = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        assertEquals("语言", screen.findViewById<TextView>(R.id.mTvTitle).text.toString())
        screen.mRvLanguage.getChildAt(2).performClick()

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(HALL1, next.getParcelableExtra(MainActivity.EXTRA_DATA))
        val app = RuntimeEnvironment.getApplication() as MyApp
        // The default of -1 makes a missing key fail the check instead of matching by chance.
        assertEquals(LanguageBean.ENGLISH, app.getSharedPreferences("SETTINGS_CONFIG", Context.MODE_PRIVATE).getInt("SETTING_LANGUAGE_KEY", -1))
        assertEquals("Language", title())

        MyApp.changeLanguage(LanguageBean.simpleChinese) // a fresh process, then the app's start reads the setting
        app.onCreate()
        // Only the stored preference can produce English here, since the in-memory language was
        // just set to simplified Chinese.
        assertEquals(LanguageBean.ENGLISH, MyApp.language.type)
        assertEquals("Language", title())
    }

    @Test
    fun unknownStoredLanguageFallsBackToAuto() {
        assertEquals(LanguageBean.AUTO, LanguageBean.create(7).type)
    }
}
