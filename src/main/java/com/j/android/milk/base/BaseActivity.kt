/*
 * Open activity base that every screen can extend for shared setup. It stores the runtime class
 * name as its tag and wraps the base context with the app's current language. It configures the
 * title view's back arrow and click handling. It also shows and dismisses one shared loading
 * dialog: preLoad shows it under a fresh random tag, and postLoad dismisses it either at once or
 * after a timer tied to the activity's destroy event. Any exception from showing or dismissing the
 * dialog is caught and ignored.
 */
package com.j.android.milk.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.j.android.milk.R
import com.j.android.milk.common.retrofit.RxUtil
import com.j.android.milk.common.utils.LanguageUtils
import com.jzd.android.jon.core.ui.JBaseActivity
import com.jzd.android.jon.widget.JLoadDialog
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observable
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * 基类
 */
@SuppressLint("Registered")
open class BaseActivity: JBaseActivity() {

    //Tag
    private var mTag: String? = null

    //加载层
    private val mLoader: JLoadDialog = JLoadDialog(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTag= javaClass.simpleName
    }

    override val isIm: Boolean
        get() = true

    protected fun initToolBar(title: String) {
        initToolBar(title, true)
    }

    protected fun initToolBar(title: String, canBack: Boolean) {
        // If the layout has no view with id mTvTitle, findViewById returns null and the whole
        // block is skipped.
        findViewById<TextView>(R.id.mTvTitle)?.let {
            if (canBack){
                it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back,0,0,0)
                it.setOnClickListener {_ ->
                    finish()
                }
            }else{
                // Clearing both the drawable and the listener keeps a title that is switched from
                // back-enabled to not from still closing the screen.
                it.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                it.setOnClickListener (null)
            }
            it.text= title
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtils.apply(newBase, MyApp.language))
    }

    /**
     * 前 显示加载层
     */
    fun preLoad() {
        try {
            // Each call uses a new random UUID as the show tag, so two calls never share a tag.
            mLoader.show(supportFragmentManager, UUID.randomUUID().toString())
        } catch (ignored: Exception) {
        }

    }

    /**
     * 后 关闭加载层
     */
    fun postLoad() {
        try {
            mLoader.dismiss()
        } catch (ignored: Exception) {
        }

    }

    /**
     * 后 关闭加载层 (delayed 延时）
     */
    fun postLoad(delayed: Long) {
        // Binding to DESTROY drops the pending dismiss if the activity is destroyed first; for
        // example, postLoad(500) dismisses half a second later only while the activity still
        // exists.
        Observable.timer(delayed, TimeUnit.MILLISECONDS).compose(RxUtil.io())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe {
                try {
                    mLoader.dismiss()
                } catch (ignored: Exception) {
                }
            }
    }
}
