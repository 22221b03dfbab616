/*
 * Lets the user pick a start date and an end date, and returns both to the calling activity as a
 * result. Each date row opens a picker, and the chosen date is written back into the row as
 * yyyy-MM-dd text. The confirm button reads both rows and finishes with RESULT_OK and the extras
 * "start" and "end". The toolbar's right icon carries a badge and opens the alarm screen.
 */
package com.j.android.milk.module.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.j.android.milk.R
import com.j.android.milk.base.MilkActivity
import com.j.android.milk.module.alarm.AlarmActivity
import com.jzd.android.jon.utils.JTime
import com.jzd.android.jon.utils.JToast
import com.jzd.android.jon.utils.visible

import kotlinx.android.synthetic.main.activity_choose_time.*

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class ChooseTimeActivity : MilkActivity() {

    /**
     * These are the picker's column flags in year, month, day, hour, minute, second order, so only
     * the date columns are shown, matching the yyyy-MM-dd format used when a date is picked.
     */
    private val mTimeType = booleanArrayOf(true, true, true, false, false, false)

    override fun getWorkView(): TextView {
        return mTvWork
    }

    override fun getBadgeView(): Badge? {
        return mBadgeView
    }

    /**
     * Bound to the right icon in onCreate, so getBadgeView must not be called before onCreate or
     * the lateinit access throws.
     */
    private lateinit var mBadgeView: Badge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_time)
        initToolBar("")
        mIvRight.visible()
        mBadgeView = QBadgeView(mContext).bindTarget(mIvRight).setBadgeGravity(Gravity.TOP or Gravity.END)

        setOnClick(mFvStartTime, mFvEndTime, mJBtnLogin, mIvRight)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mIvRight -> start(AlarmActivity::class.java)
            R.id.mFvStartTime -> TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                val create = JTime.format(date, "yyyy-MM-dd")
                mFvStartTime.setContent(create)
            }).setType(mTimeType).build().show()
            R.id.mFvEndTime -> TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                val create = JTime.format(date, "yyyy-MM-dd")
                mFvEndTime.setContent(create)
            }).setType(mTimeType).build().show()
            R.id.mJBtnLogin -> {
                val startTime = mFvStartTime.getContent()
                val endTime = mFvEndTime.getContent()
                // Both rows must hold text; otherwise a toast is shown and the screen stays open
                // with no result set.
                if (startTime.isNotEmpty() && endTime.isNotEmpty()) {
                    val intent = Intent()
                    intent.putExtra("start", startTime)
                    intent.putExtra("end", endTime)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    JToast.show("请检查时间")
                }
            }
        }
    }
}
