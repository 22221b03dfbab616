/*
 * Sets up a screen with three tabs, each pairing a title, a selected and an unselected icon, and a
 * fragment, plus a right-hand toolbar icon with a badge that opens the alarm screen. onCreate
 * inflates the layout and binds the badge. It then titles the toolbar from the current hall in the
 * device language, builds the tab entries, and hands them with the fragments to the tab layout.
 */
package com.j.android.milk.module.control

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.flyco.tablayout.listener.CustomTabEntity
import com.j.android.milk.R
import com.j.android.milk.base.MainActivity
import com.j.android.milk.base.MilkActivity
import com.j.android.milk.common.utils.LanguageUtils
import com.j.android.milk.module.alarm.AlarmActivity
import com.j.android.milk.module.control.bean.TabEntity
import com.jzd.android.jon.utils.visible
import kotlinx.android.synthetic.main.activity_control.*

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class ControlActivity : MilkActivity() {
    override fun getWorkView(): TextView = mTvWork

    private lateinit var mBadgeView: Badge
    override fun getBadgeView(): Badge = mBadgeView
    private val mTitles = ArrayList<String>()
    /**
     * Indexed in parallel with mTitles, so position i here must match title i.
     */
    private val mSelectedIcon = arrayListOf(R.drawable.ic_control_tab_safe, R.drawable.ic_control_tab_communication, R.drawable.ic_control_tab_manual_mode)
    private val mUnSelectedIcon = arrayListOf(R.drawable.ic_control_tab_safe_un, R.drawable.ic_control_tab_communication_un, R.drawable.ic_control_tab_manual_mode_un)
    private val mCustomTabs = ArrayList<CustomTabEntity>()
    private val mSafeFragment = DriveSafeFragment.instance
    private val mCommucationFragment = DriveCommucationFragment.instance
    private val mManualModeFragment = DriveManualModeFragment.instance
    /**
     * List order decides which fragment each tab position shows, and it must stay in step with the
     * titles and icons.
     */
    private val mFragments = arrayListOf<Fragment>(mSafeFragment, mCommucationFragment, mManualModeFragment)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_control)
        // getBadgeView reads this lateinit field, so any call before this line throws.
        mBadgeView = QBadgeView(mContext).bindTarget(mIvRight).setBadgeGravity(Gravity.TOP or Gravity.END)
        if (LanguageUtils.isChinese()) {
            // The !! throws if no current hall was set before this screen opened.
            initToolBar(MainActivity.mCurMilkHallBean!!.name)
        } else {
            initToolBar(MainActivity.mCurMilkHallBean!!.nameEn)
        }
        mIvRight.visible()
        // Must run before setTabData, or the tab layout receives an empty entry list.
        initData()
        mTab.setTabData(mCustomTabs, this, R.id.mFlContainer, mFragments)
        setOnClick(mIvRight)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mIvRight -> start(AlarmActivity::class.java)
        }
    }

    private fun initData() {
        mTitles.add(getString(R.string.control_drive_safe))
        mTitles.add(getString(R.string.control_drive_commucation))
        mTitles.add(getString(R.string.control_manual_mode))
        // Each title index also reads both icon lists, so adding a title without icons throws
        // IndexOutOfBoundsException.
        for (i in mTitles.indices)
            mCustomTabs.add(TabEntity(mTitles[i], mSelectedIcon[i], mUnSelectedIcon[i]))
    }
}
