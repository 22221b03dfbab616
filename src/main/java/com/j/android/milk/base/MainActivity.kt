/*
 * Main screen that hosts four tabs in a pager that cannot be swiped and is switched by the bottom
 * navigation. onCreate first swaps in any fragments the manager restored, then builds the pager.
 * It reads the current milk hall from the intent into a companion field, shows its name, and hands
 * it to the temperature, pressure and assist fragments. Next it loads the hall's cleaning run
 * status, subscribes to RxBus pushes that it routes to those fragments, and sends heartbeats
 * through SessionManager. MinaService is started on every resume and stopped in onDestroy, and all
 * Rx subscriptions end at the destroy event.
 */
package com.j.android.milk.base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.j.android.milk.R
import com.j.android.milk.common.bean.MilkCleanRunStatusBean
import com.j.android.milk.common.bean.MilkHallBean
import com.j.android.milk.common.bean.PushAssistBean
import com.j.android.milk.common.bean.PushPressureBean
import com.j.android.milk.common.bean.PushTemperatureBean
import com.j.android.milk.common.dao.MilkHallDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.retrofit.RxUtil
import com.j.android.milk.common.ui.MilkHallFragment
import com.j.android.milk.common.ui.MilkHallListActivity
import com.j.android.milk.common.utils.LanguageUtils
import com.j.android.milk.common.utils.MilkUtils
import com.j.android.milk.common.utils.RxBus
import com.j.android.milk.mina.MinaService
import com.j.android.milk.mina.SessionManager
import com.j.android.milk.module.alarm.AlarmActivity
import com.j.android.milk.module.assist.AssistFragment
import com.j.android.milk.module.mine.MineFragment
import com.j.android.milk.module.pressure.PressureFragment
import com.j.android.milk.module.temperature.TemperatureFragment
import com.jzd.android.jon.utils.JMetrics
import com.jzd.android.jon.utils.visible
import com.jzd.android.jon.widget.adapter.JFragmentPagerAdapter
import com.jzd.android.jon.widget.viewpager.JViewPager
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * 主页
 */
class MainActivity : MilkActivity() {

    /**
     * 变量
     */
    private var temperatureFragment= TemperatureFragment.newInstance()
    /**
     * Declared var so onCreate can replace it with the restored instance, as with the temperature
     * and assist fragments.
     */
    private var pressureFragment= PressureFragment.newInstance()

    private var assistFragment= AssistFragment.newInstance()

    /**
     * Unlike the other three fragments, this one is a val and is never swapped for a restored
     * instance.
     */
    private val mineFragment= MineFragment.newInstance()

    /**
     * Looks the view up again on each call, so it depends on setContentView having already run.
     */
    override fun getWorkView(): TextView
        = findViewById(R.id.mTvWork)

    /**
     * Assigned near the end of onCreate, so calling getBadgeView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBadgeView: Badge

    override fun getBadgeView(): Badge
        = mBadgeView

    override fun onResume() {
        super.onResume()
        // This runs on every resume, and Android delivers a new start command even when the
        // service is already running.
        startService(Intent(mContext,MinaService::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the pager shows the fragments the manager restored, so the hall and
        // the pushes go to those.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is TemperatureFragment -> temperatureFragment = it
                is PressureFragment -> pressureFragment = it
                is AssistFragment -> assistFragment = it
            }
        }
        // The layout is set only after the fragment fields are reconciled, so the adapter below
        // receives the restored instances.
        setContentView(R.layout.activity_main)

        setSwipeBackEnable(false)
        setDoubleBack(getString(R.string.double_back))

        visible(findViewById<ImageView>(R.id.mIvRight))

        mCurMilkHallBean=intent.getParcelableExtra<MilkHallBean>(EXTRA_DATA)
        findViewById<TextView>(R.id.mTvTitle).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_down,0)

        findViewById<TextView>(R.id.mTvTitle).compoundDrawablePadding= JMetrics.dp2px(mContext,5F)

        val fragmentPagerAdapter= JFragmentPagerAdapter(supportFragmentManager)
        // The list order must match the pager indices 0 to 3 that the navigation listener sets.
        fragmentPagerAdapter.setData(arrayListOf<Fragment>(temperatureFragment,pressureFragment,assistFragment,mineFragment))
        findViewById<JViewPager>(R.id.mVpMain).adapter=fragmentPagerAdapter
        findViewById<JViewPager>(R.id.mVpMain).setScrollable(false)
        // The limit covers the three other pages, so no tab's fragment is destroyed when
        // switching, and pushes keep reaching it.
        findViewById<JViewPager>(R.id.mVpMain).offscreenPageLimit=4
        findViewById<BottomNavigationView>(R.id.mNavMain).setOnNavigationItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.main_nav_temperaturen -> {
                    findViewById<JViewPager>(R.id.mVpMain).currentItem = 0
                }
                R.id.main_nav_pressure -> {
                    findViewById<JViewPager>(R.id.mVpMain).currentItem = 1
                }
                R.id.main_nav_assist -> {
                    findViewById<JViewPager>(R.id.mVpMain).currentItem = 2
                }
                R.id.main_nav_mine -> {
                    findViewById<JViewPager>(R.id.mVpMain).currentItem = 3
                }
            }
            // Returning true lets the navigation view mark the tapped item as selected.
            true
        }

        // The title shows name when the language is Chinese and nameEn otherwise.
        if(mCurMilkHallBean!=null) {
            if(LanguageUtils.isChinese()){
                findViewById<TextView>(R.id.mTvTitle).text = mCurMilkHallBean!!.name
            }else{
                findViewById<TextView>(R.id.mTvTitle).text = mCurMilkHallBean!!.nameEn
            }
            // Fragments get the hall before any push arrives, because initRxBus is called later in
            // onCreate.
            temperatureFragment.updateMilkHall(mCurMilkHallBean)
            pressureFragment.updateMilkHall(mCurMilkHallBean)
            assistFragment.updateMilkHall(mCurMilkHallBean)
        }

        setOnClick(findViewById<TextView>(R.id.mTvTitle), findViewById<ImageView>(R.id.mIvRight))

        // Attaches the badge to the top-end corner of the right icon that opens the alarm screen.
        mBadgeView = QBadgeView(mContext).bindTarget(findViewById(R.id.mIvRight)).setBadgeGravity(Gravity.TOP or Gravity.END)

        initRxBus()

        getRunningStatus()

        // Sends command "0001" with an empty payload once, two seconds after creation, on the
        // thread that created the Handler.
        Handler().postDelayed({
                SessionManager.writeToServer("0001", "")
        }, 2000)
    }

    /**
     * Requests the cleaning run status for the current hall and, once data arrives, shows a
     * wrapped message in the work view and makes it visible. It dereferences mCurMilkHallBean with
     * !!, so the intent must carry EXTRA_DATA.
     */
    private fun getRunningStatus(){
        val params=MilkHallDao.Params()
        params.id= mCurMilkHallBean!!.id
        MilkHallDao.getMilkCleanStatus(params,this,object:ResultCallBack<List<MilkCleanRunStatusBean>>(this,false){
            override fun onNextResponse(responseBean: ResponseBean<List<MilkCleanRunStatusBean>>) {
                if(responseBean.data!=null){
                    getWorkView().text= responseBean.data?.let { MilkUtils.runStatusWrapperMsg(mContext, it) }
                    visible(getWorkView())
                }
            }
        })
    }

    /**
     * Subscribes to each push type and forwards its list to the matching fragment field, which may
     * be a restored instance. Every subscription stops at DESTROY.
     */
    private fun initRxBus() {
        RxBus.getDefault().toObservable(PushTemperatureBean::class.java).compose(RxUtil.io()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe {
            temperatureFragment.update(it.list)
        }
        RxBus.getDefault().toObservable(PushPressureBean::class.java).compose(RxUtil.io()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe {
            pressureFragment.update(it.list)
        }
        RxBus.getDefault().toObservable(PushAssistBean::class.java).compose(RxUtil.io()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe {
            assistFragment.update(it.list)
        }
        //5秒后开始,每10秒一次心跳包
        Observable.interval(5, 10, TimeUnit.SECONDS).compose(RxUtil.io()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe {
            SessionManager.writeToServer("0000", "")
        }
    }

    companion object {

         /**
          * Intent key for the MilkHallBean that onCreate reads.
          */
         val EXTRA_DATA="EXTRA_DATA"
         /**
          * A companion field, so it is shared by all instances and keeps its value after the
          * activity is destroyed.
          */
         var mCurMilkHallBean: MilkHallBean?=null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the push service that onResume started.
        stopService(Intent(mContext,MinaService::class.java))
    }

    /**
     * The title opens the hall list, and the right icon opens the alarm screen.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.mTvTitle->{
                start(MilkHallListActivity::class.java)
            }
            R.id.mIvRight->{
                start(AlarmActivity::class.java)
            }
        }
    }
}
