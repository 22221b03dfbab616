/*
 * Handles user login. On create, the screen restores the saved account and hashed password from
 * preferences, applies the stored mute setting, sets up a linked footer text and asks the user to
 * open settings if notifications are disabled. The flag mIsMd5 is shared by the password watcher
 * and onClick, and decides whether the password field already holds a hash or needs MD5 hashing.
 * On a successful login, the user is saved to MyApp and to preferences, the account is added to a
 * comma-separated history that feeds the account dropdown, and push settings follow the server's
 * mute flag.
 */
package com.j.android.milk.module.mine

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.base.Constants
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.bean.UserBean
import com.j.android.milk.common.dao.UserDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.ui.MilkHallListActivity
import com.jzd.android.jon.core.module.jmap.asJMapList
import com.jzd.android.jon.utils.JApp
import com.jzd.android.jon.utils.JChecker
import com.jzd.android.jon.utils.JMD5
import com.jzd.android.jon.utils.JNotification
import com.jzd.android.jon.utils.JSharedPreference
import com.jzd.android.jon.utils.SimpleWatcherListener
import com.jzd.android.jon.utils.watch
import com.jzd.android.jon.widget.popupwindow.JListPopupWindow
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    /** True while the password field holds the already hashed password restored from preferences. */
    private var mIsMd5 = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val startBoolean = getStartBoolean(true)
        mFvAccount.mTvItemRight.visibility = if(startBoolean) View.VISIBLE else View.GONE
        setSwipeBackEnable(false)

        setOnClick(mJBtnLogin)

        mFvAccount.mTvItemRight.setOnClickListener {
            // The history is stored as one comma-separated string. An empty preference splits into
            // a single blank entry, so the popup then lists one empty item.
            val string = JSharedPreference.Builder().build(mContext, Constants.SP_USER_ACCOUNT).getString(Constants.SP_USER_ACCOUNT_KEY, "")
            val list = string.split(",")
            JListPopupWindow(this, list.asJMapList()) { _, item ->
                mFvAccount.setContent(item.value() as String)
            }.setListGravity(Gravity.CENTER)
                    .withDimBehind(false)
                    .setSize(mFvAccount.width, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .showAsDropDown(mFvAccount, 0, 0)
        }

        // getUserInfo fills the fields before it attaches the watchers, so restoring the saved
        // values does not trigger their clearing logic.
        getUserInfo()
        getConfig()

        setPowerText()

        if(JNotification.areNotificationsEnabled().not()) {
            val builder = AlertDialog.Builder(mContext)
            builder.setMessage("您还未开启通知权限，将错过重要通知。是否去开启该权限？")
                    .setPositiveButton("确定") { _, _ ->
                        JApp.goSetting()
                    }.show()
        }
    }

    private fun getConfig() {
        val mute = JSharedPreference.Builder().build(mContext, Constants.SP_CONFIG).getBoolean(Constants.SP_CONFIG_MUTE, false)
        MyApp.setMute(mute)
    }

    private fun setPowerText() {
        val string = "Powered by Zen.example"
        val spannableString = SpannableString(string)
        // Index 11 is just past "Powered by ", so the underline and the link cover only the rest
        // of the text.
        spannableString.setSpan(UnderlineSpan(), 11, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(URLSpan("http://cache.zen.example/cdn/privacyStatement.html"), 11, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTvPower.text = spannableString
        // A URLSpan only responds to taps when the TextView uses LinkMovementMethod.
        mTvPower.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun getUserInfo() {
        val userBean = UserBean()
        JSharedPreference.Builder().build(mContext, Constants.SP_USER).get(userBean)

        mFvAccount.setContent(userBean.userName)
        mFvPassword.setContent(userBean.password)

        if(userBean.password.isNotEmpty()) {
            mIsMd5 = true
        }

        mFvAccount.watch(object : SimpleWatcherListener {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the password also fires the password watcher, which drops mIsMd5. This
                // stops a restored hash from being sent for a different account.
                mFvPassword.setContent("")
            }
        })

        mFvPassword.watch(object : SimpleWatcherListener {
            override fun afterTextChanged(s: Editable?) {
                // The first edit of a restored hash wipes the field, so the user retypes a plain
                // password. The flag is reset before setContent because setContent fires this
                // watcher again, and the cleared flag ends that second pass.
                if(mIsMd5) {
                    mIsMd5 = false
                    mFvPassword.setContent("")
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mJBtnLogin -> {
                if(JChecker.checkEmpty(mFvAccount, mFvPassword)) {
                    val account = mFvAccount.getContent()
                    // A restored field is already a hash and is sent as is. Typed text is hashed
                    // first, so the server gets an MD5 value in both cases.
                    val password = if(mIsMd5) mFvPassword.getContent() else JMD5.toMD5(mFvPassword.getContent())
                    login(account, password)
                }
            }
        }
    }

    private fun login(account: String, password: String) {
        UserDao.login(account, password, this, object : ResultCallBack<UserBean>(this) {
            @Throws(IllegalAccessException::class)
            override fun onNextResponse(responseBean: ResponseBean<UserBean>) {
                val userBean = responseBean.data
                // The hash, not the plain text, is saved, so the next restore sets mIsMd5 and the
                // hash is reused.
                userBean.password = password
                MyApp.login(userBean)
                val userPreference = JSharedPreference.Builder().build(this@LoginActivity.mContext, Constants.SP_USER)
                userPreference.save(userBean)
                userPreference.putBoolean(Constants.SP_AUTO_LOGIN, true)

                val jSharedPreference = JSharedPreference.Builder().build(this@LoginActivity.mContext, Constants.SP_USER_ACCOUNT)
                var accountContent = jSharedPreference.getString(Constants.SP_USER_ACCOUNT_KEY, "")
                if(accountContent.isEmpty()) {
                    accountContent = account
                }
                else {
                    // Matching is done on whole split entries, so prefixes do not count. For
                    // example, with history "ab,b", account "a" gives "ab,b,a", while "b" leaves
                    // the history unchanged.
                    if(accountContent.split(",").contains(account).not()) {
                        accountContent = "$accountContent,$account"
                    }
                }
                jSharedPreference.putString(Constants.SP_USER_ACCOUNT_KEY, accountContent)

                // When openId is present, the server's mute value replaces the one that getConfig
                // loaded, and push is enabled only when the user is not muted.
                if(userBean.openId.isNotEmpty()) {
                    val mute = userBean.isMute
                    MyApp.setMute(mute)
                    UserDao.changedJPush(userBean, applicationContext, !mute)
                }
                startTop(MilkHallListActivity::class.java)
            }
        })
    }

    override fun isSplash() = true
}
