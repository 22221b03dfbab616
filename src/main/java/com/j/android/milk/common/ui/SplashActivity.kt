/*
 * Shows a splash screen that tries an automatic login with stored credentials and loads an
 * advertising image at the same time, then routes the user after a fixed countdown. onCreate
 * starts the login when it is enabled and credentials exist, and starts a 1.5 s delay before
 * fetching ads. A successful login saves the user and the account list and sets isAutoLogin. Each
 * onResume starts a 3 s countdown whose finish reads isAutoLogin: true opens MilkHallListActivity,
 * while false opens LoginActivity and finishes this screen. The route therefore depends on whether
 * the login response arrived before the countdown ended.
 */
package com.j.android.milk.common.ui

import android.os.Bundle
import android.os.CountDownTimer
import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.base.Constants
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.bean.AdBean
import com.j.android.milk.common.bean.UserBean
import com.j.android.milk.common.dao.AppDao
import com.j.android.milk.common.dao.UserDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.retrofit.RxUtil
import com.j.android.milk.common.utils.ImageLoader
import com.j.android.milk.module.mine.LoginActivity
import com.jzd.android.jon.utils.JSharedPreference
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_splash.*
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {
    /**
     * Set only by a successful login response and read when the countdown finishes.
     */
    private var isAutoLogin = false
    // Started on each resume and cancelled on pause, so only one countdown runs and none
    // outlives the screen.
    private var countDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        setSwipeBackEnable(false)
        val bean = UserBean()
        val jSharedPreference = JSharedPreference.Builder().build(mContext, Constants.SP_USER)
        // Auto-login defaults to on when the flag has never been stored.
        if (jSharedPreference.getBoolean(Constants.SP_AUTO_LOGIN, true)) {
            jSharedPreference.get(bean)
            if (bean.userName.isNotEmpty() && bean.password.isNotEmpty()) {

                login(bean.userName, bean.password)

            }
        }

        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .compose(RxUtil.io())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    getData()
                }

    }

    private fun login(account: String, password: String) {
        UserDao.login(account, password, this, object : ResultCallBack<UserBean>(this) {
            override fun onNextResponse(response: ResponseBean<UserBean>) {
                val user = response.data
                // The typed password is set on the user before saving, so that the next launch's
                // get(bean) finds a non-empty password for auto-login.
                user.password = password
                MyApp.login(user)
                JSharedPreference.Builder().build(mContext, Constants.SP_USER).apply {
                    save(user)
                    putBoolean(Constants.SP_AUTO_LOGIN, true)
                }

                //存账号
                val sp = JSharedPreference.Builder().build(mContext, Constants.SP_USER_ACCOUNT)
                // Accounts are kept as one comma-separated string. Empty plus "a" gives "a", "a"
                // plus "b" gives "a,b", and "a,b" plus "a" stays unchanged.
                var accountContent = sp.getString(Constants.SP_USER_ACCOUNT_KEY, "")
                if (accountContent.isEmpty()) {
                    accountContent = account
                } else {
                    val accounts = accountContent.split(",")
                    if (!accounts.contains(account)) {
                        accountContent += ",$account"
                    }
                }

                sp.putString(Constants.SP_USER_ACCOUNT_KEY, accountContent)


                // Only users with a non-empty openId get the mute setting applied and JPush
                // switched, with JPush enabled when the user is not muted.
                if (user.openId.isNotEmpty()) {
                    user.let {
                        val mute = it.isMute
                        MyApp.setMute(mute)
                        UserDao.changedJPush(it, applicationContext, !mute)
                    }
                }


                isAutoLogin = true
            }
        })
    }

    private fun getData() {
        val params = AppDao.Params()
        params.location = "1"
        AppDao.getAdList(params, this, object : ResultCallBack<List<AdBean>>(this, false) {
            override fun onNextResponse(response: ResponseBean<List<AdBean>>) {
                if (response.data.isNotEmpty()) {
                    ImageLoader.display(mContext, response.data[0].imgUrl, mIvSplash)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // No ticks are handled; only onFinish, 3000 ms after each resume, matters.
        countDownTimer = object : CountDownTimer(3000, 500) {
            override fun onFinish() {
                this.cancel()
                if (isAutoLogin) startTop(MilkHallListActivity::class.java) else {
                    start(LoginActivity::class.java)
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    finish()
                }

            }

            override fun onTick(millisUntilFinished: Long) {

            }

        }
        countDownTimer?.start()

    }

    override fun onPause() {
        super.onPause()
        // Leaving before the end stops navigation, and the next resume restarts the full 3 s.
        countDownTimer?.cancel()
    }

    override fun isSplash(): Boolean {
        return true
    }
}
