/*
 * Logs in, opens the hall list, waits for two laid-out rows and checks their button labels in
 * order. It then taps the second row and reads the started intent, which must target the main
 * activity and carry a parcelable hall whose id is H002.
 */
package com.j.android.milk

import com.j.android.milk.base.MainActivity
import com.j.android.milk.common.bean.MilkHallBean
import com.j.android.milk.common.ui.MilkHallListActivity
import com.jzd.android.jon.widget.JButton
import kotlinx.android.synthetic.main.activity_milk_hall_list.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 3: the seeded halls are listed by name and a tap opens the main screen for that hall. */
class HallListTest : AppTest() {

    @Test
    fun listsHallsAndOpensTapped() {
        login()
        val list = Robolectric.buildActivity(MilkHallListActivity::class.java).setup().get()
        // The rows appear only after loading, so the test polls the child count instead of reading
        // it at once.
        waitFor { list.mRvMilk.childCount == 2 }
        val buttons = (0 until 2).map { list.mRvMilk.getChildAt(it) as JButton }
        assertEquals(listOf("Milking Hall 1", "Milking Hall 2"), buttons.map { it.text.toString() })

        buttons[1].performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("H002", next.getParcelableExtra<MilkHallBean>(MainActivity.EXTRA_DATA)!!.id)
    }
}
