/*
 * Shows alarm records in a two-page tabbed pager, with ongoing alarms on the first page and ended
 * alarms on the second. Before the pager is built, onCreate adopts any fragments the fragment
 * manager already holds after a recreation. The overrides give the base activity the work text
 * view and a badge bound to the right toolbar icon. alarmEnd, an override of the base activity,
 * asks both pages to reload their data.
 */
package com.j.android.milk.module.alarm

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.widget.TextView
import com.j.android.milk.R
import com.j.android.milk.base.AlarmEndActivity
import com.jzd.android.jon.utils.visible
import com.jzd.android.jon.widget.adapter.JFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_alarm.*
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * 报警
 */
class AlarmActivity : AlarmEndActivity()
{
    /**
     * Both fragments are created once, or taken from the fragment manager after a recreation, so
     * alarmEnd reaches the same instances the pager shows.
     */
    private var mAlarmingFragment = AlarmingFragment.newInstance()
    private var mAlarmedFragment = AlarmedFragment.newInstance()
    /**
     * Assigned only in onCreate; reading it through getBadgeView before that throws because it is
     * lateinit.
     */
    private lateinit var mBadgeView: Badge

    override fun alarmEnd()
    {
        mAlarmingFragment.update()
        mAlarmedFragment.update()
    }

    override fun getWorkView(): TextView
    {
        return mTvWork
    }

    override fun getBadgeView(): Badge
    {
        return mBadgeView
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Runs before setContentView and before the adapter gets its list, so the pager is handed
        // the restored instances and not the fresh ones made by the field initialisers.
        supportFragmentManager.fragments.forEach {
            if (it is AlarmingFragment) mAlarmingFragment = it else if (it is AlarmedFragment) mAlarmedFragment = it
        }
        setContentView(R.layout.activity_alarm)
        setSwipeBackEnable(false)
        initToolBar(getString(R.string.alarm_record))
        mIvRight.visible()
        // The badge binds to the right toolbar icon, which is made visible just before, and sits
        // at its top end corner.
        mBadgeView = QBadgeView(mContext).bindTarget(mIvRight).setBadgeGravity(Gravity.END or Gravity.TOP)

        val adapter = MyFragmentAdapter(supportFragmentManager)
        adapter.setData(arrayListOf(mAlarmingFragment, mAlarmedFragment))
        mVpAlarm.adapter = adapter
        mTlTitle.setupWithViewPager(mVpAlarm)
    }

    inner class MyFragmentAdapter(fm: FragmentManager) : JFragmentPagerAdapter(fm) {
        /**
         * Titles follow the order of the list passed to setData: position 0 is the ongoing page, 1
         * the ended page, and any other position gets an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> getString(R.string.alarming)
                1 -> getString(R.string.ending_alarm)
                else -> ""
            }
        }
    }
}
