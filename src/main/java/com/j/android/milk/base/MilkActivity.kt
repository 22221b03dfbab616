/*
 * Gives each screen that extends it a set of event-bus subscriptions that react to pushed
 * messages: run status text, a re-login dialog, the alarm badge count and one popup per pushed
 * alarm. The subscriptions are made in onCreate and end when the activity is destroyed. Open alarm
 * popups are kept in a map keyed by alarm id, so a later handle or end message with that id can
 * dismiss the right popup. Subclasses supply the status text view and an optional badge. A popup's
 * buttons open the curve screen, send a handle message to the server, or just close it.
 */
package com.j.android.milk.base

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.j.android.milk.R
import com.j.android.milk.common.bean.AlarmBean
import com.j.android.milk.common.bean.LineBean
import com.j.android.milk.common.bean.PushAlarmCountBean
import com.j.android.milk.common.bean.PushAlarmEndBean
import com.j.android.milk.common.bean.PushAlarmHandleBean
import com.j.android.milk.common.bean.PushLoginBean
import com.j.android.milk.common.bean.PushRunStatusBean
import com.j.android.milk.common.retrofit.RxUtil
import com.j.android.milk.common.utils.LanguageUtils
import com.j.android.milk.common.utils.MilkUtils
import com.j.android.milk.common.utils.RxBus
import com.j.android.milk.mina.SessionManager
import com.j.android.milk.module.curve.LineCurveActivity
import com.j.android.milk.module.mine.LoginActivity
import com.jzd.android.jon.utils.gone
import com.jzd.android.jon.utils.visible
import com.jzd.android.jon.widget.popupwindow.JBasePopupWindow
import com.trello.rxlifecycle2.android.ActivityEvent

import q.rorbin.badgeview.Badge

@SuppressLint("Registered")
abstract class MilkActivity : BaseActivity() {

    /**
     * Maps alarm id to its open popup. An entry is added when a popup is shown, and removed on
     * dismiss or when a handle or end message names that id. A second alarm with the same id
     * overwrites the entry.
     */
    private val mAlarmPopupWindows by lazy {
        HashMap<String, PopupWindow>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscriptions are bound to DESTROY, so they start after the base class's onCreate and
        // stop when this activity is destroyed.
        initMilkRxBus()
    }

    /**
     * Status view that receives the pushed run status text and is made visible when such a message
     * arrives.
     */
    abstract fun getWorkView(): TextView

    /**
     * Badge that shows the alarm count. Null means this screen has no badge, and count updates are
     * skipped.
     */
    abstract fun getBadgeView(): Badge?

    private fun initMilkRxBus() {
        //运行状态
        RxBus.getDefault().toObservable(PushRunStatusBean::class.java)
                .compose(RxUtil.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    getWorkView().text = MilkUtils.pushRunStatus(this, it)
                    getWorkView().visible()
                }
        //重新登录
        RxBus.getDefault().toObservable(PushLoginBean::class.java)
                .compose(RxUtil.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    reLogin(it)
                }
        //告警总数
        RxBus.getDefault().toObservable(PushAlarmCountBean::class.java)
                .compose(RxUtil.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    updateAlarmCount(it)
                }
        //推送告警
        RxBus.getDefault().toObservable(AlarmBean::class.java)
                .compose(RxUtil.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    postPopupWindow(it)
                }
        //告警处理
        RxBus.getDefault().toObservable(PushAlarmHandleBean::class.java)
                .compose(RxUtil.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    alarmHandle(it.busId)
                }
        //告警结束
        RxBus.getDefault().toObservable(PushAlarmEndBean::class.java)
                .compose(RxUtil.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    alarmHandle(it.busId)
                    // Only screens that implement AlarmEndActivity are also told that the alarm
                    // ended. Other screens just lose the popup.
                    if (this is AlarmEndActivity) {
                        alarmEnd()
                    }
                }
    }


    private fun reLogin(bean: PushLoginBean) {
        // Picks the Chinese or English message according to the current language.
        val text = if (LanguageUtils.isChinese()) bean.msg else bean.msgEn
        AlertDialog.Builder(mContext).apply {
            setMessage(text)
            // The dialog's only button opens the login screen through startTop.
            setPositiveButton(R.string.login_submit_text) { _, _ ->
                startTop(LoginActivity::class.java)
            }
            show()
        }
    }

    private fun alarmHandle(id: String) {
        // Ids with no open popup are ignored, so handle and end messages for alarms that were
        // never shown here, or were already dismissed, do nothing.
        if (mAlarmPopupWindows.containsKey(id)) {
            mAlarmPopupWindows[id]?.dismiss()
            mAlarmPopupWindows.remove(id)
        }
    }

    private fun postPopupWindow(item: AlarmBean) {
        val view = layoutInflater.inflate(R.layout.layout_alarm_pop_handler, null, false)
        val tvName: TextView = view.findViewById(R.id.mTvName)
        val tvDetail: TextView = view.findViewById(R.id.mTvDetail)
        val tvContent: TextView = view.findViewById(R.id.mTvContent)
        val tvReason: TextView = view.findViewById(R.id.mTvReason)
        val tvHand: TextView = view.findViewById(R.id.mTvHand)
        val tvNoHand: TextView = view.findViewById(R.id.mTvNoHand)
        // An empty line code hides the detail link, so the curve screen can only be opened for
        // alarms that name a line.
        if (item.lineCode.isEmpty()) {
            tvDetail.gone()
        } else {
            tvDetail.visible()
        }
        if (LanguageUtils.isChinese()) {
            tvName.text = item.warnName
            tvContent.text = item.warnContent
            tvReason.text = item.warnReason
        } else {
            tvName.text = item.warnNameEn
            tvContent.text = item.warnContentEn
            tvReason.text = item.warnReasonEn
        }
        val pop = JBasePopupWindow(this, view)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pop.show()
        // Stored after show so that handle and end messages can dismiss it. The dismiss listener
        // removes the entry whichever path closed the popup.
        mAlarmPopupWindows[item.id] = pop
        pop.addOnDismissListener {
            mAlarmPopupWindows.remove(item.id)
        }
        tvDetail.setOnClickListener {
            // Copies the alarm's line, device, time range, type and hall into a LineBean, which is
            // passed as a parcelable to the curve screen.
            val bean = LineBean()
            bean.lineCode = item.lineCode
            bean.deviceSn = item.snNo
            bean.startTime = item.startTime
            bean.endTime = item.endTime
            bean.typ = item.typeCode
            bean.hallId = item.milkHallId
            startWithParcelable(LineCurveActivity::class.java, bean)
            pop.dismiss()
        }
        tvHand.setOnClickListener {
            pop.dismiss()
            // For an alarm id 42 this builds {"id":"42"}, which is written to the server session
            // with code 0002.
            val params = "{\"id\":\"${item.id}\"}"
            SessionManager.writeToServer("0002", params)
        }
        tvNoHand.setOnClickListener {
            pop.dismiss()
        }
    }

    private fun updateAlarmCount(bean: PushAlarmCountBean?) {
        // Writes the badge only when a non-null count differs from the one shown. For example, if
        // 3 is shown, a pushed 3 leaves it alone and a pushed 5 sets 5.
        if (bean != null && getBadgeView() != null && getBadgeView()!!.badgeNumber != bean.orgWarnCnt) {
            getBadgeView()!!.badgeNumber = bean.orgWarnCnt
        }
    }
}
