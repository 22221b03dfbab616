/*
 * Sets up the application process and keeps process-wide state in its companion: the mute flag,
 * the logged-in user and the chosen language, each read and written through static accessors. On
 * attach, the base context is wrapped with the current language and MultiDex is installed. In
 * onCreate, the image loader, the push service, the saved language and the default pull-to-refresh
 * header are set up. Logging out clears both the user and the HTTP cookies.
 */
package com.j.android.milk.base

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex

import cn.jpush.android.api.JPushInterface

import com.j.android.milk.R
import com.j.android.milk.common.bean.UserBean
import com.j.android.milk.common.retrofit.RetrofitUtils
import com.j.android.milk.common.utils.ImageLoader
import com.j.android.milk.common.utils.LanguageUtils
import com.j.android.milk.module.mine.bean.LanguageBean
import com.jzd.android.jon.core.Jon
import com.jzd.android.jon.utils.JLog
import com.jzd.android.jon.utils.JSharedPreference
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MyApp : Application() {

    companion object {

        /**
         * Mute flag held only in memory. It starts as false each time the process starts.
         */
        private var mMute: Boolean = false

        fun setMute(mute: Boolean) {
            mMute = mute
        }

        val isMute: Boolean
            get() = mMute

        /**
         * Null means no user is logged in. It is set by login and cleared by logout.
         */
        private var mUser: UserBean? = null

        val user: UserBean?
            get() = mUser

        /**
         * Starts as auto, so attachBaseContext, which runs before onCreate, applies auto. The
         * saved choice is only loaded later, in onCreate.
         */
        private var mLanguage: LanguageBean = LanguageBean.auto

        fun changeLanguage(language: LanguageBean) {
            mLanguage = language
        }

        val language: LanguageBean
            get() = mLanguage

        fun login(user: UserBean) {
            mUser = user
        }

        fun logout() {
            mUser = null
            // Cookies are cleared as well, so later requests do not carry the old session.
            RetrofitUtils.clearCookie()
        }
    }

    override fun onCreate() {
        super.onCreate()
        Jon.init(this).initImageLoader(ImageLoader)
        JPushInterface.init(this)
        // Loads the saved language setting and applies it. A missing setting reads as AUTO.
        getLanguage()
        // Layouts without their own header get a MaterialHeader that uses the primary and white
        // colors.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.colorPrimary, R.color.color_white)//全局设置主题颜色
            MaterialHeader(context)
        }
    }

    private fun getLanguage() {
        val language = JSharedPreference
                .Builder()
                .build(this, Constants.SP_CONFIG)
                .getInt(Constants.SP_LANGUAGE_KEY, LanguageBean.AUTO)
        // The stored int becomes a LanguageBean, which is kept in the companion and applied to
        // this context by LanguageUtils.
        val languageBean = LanguageBean.create(language)
        changeLanguage(languageBean)
        LanguageUtils.apply(this, languageBean)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageUtils.apply(base, mLanguage))
        try {
            // MultiDex must be installed here, before secondary-dex classes load. A failure is
            // logged with its cause, since missing classes would otherwise fail later unexplained.
            MultiDex.install(this)
        } catch (exception: Exception) {
            JLog.e(exception)
        }
    }
}
