/*
 * Adds a network check and an optional loading dialog to BaseCallBack. The dialog opens when the
 * request subscribes and closes in onResponseFinish.
 */
package com.j.android.milk.common.retrofit

import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.jzd.android.jon.utils.JNetwork
import com.jzd.android.jon.utils.JToast
import com.jzd.android.jon.widget.JLoadDialog

import io.reactivex.disposables.Disposable

import java.util.UUID

abstract class ResultCallBack<T>(val activity: BaseActivity, private val show:Boolean=true)
    :BaseCallBack<T>(){

    private val mLoader = JLoadDialog(true) // 加载框

    /**
     * With no connection, the subscription is disposed at once, so no later callback, not even
     * onResponseFinish, runs.
     */
    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        if (!JNetwork.isConnected(activity)) {
            JToast.show(activity.getString(R.string.no_network_connect))
            d.dispose()
        }else if(show){
            mLoader.show(activity.supportFragmentManager, UUID.randomUUID().toString())
        }
    }

    override fun onResponseFinish() {
        super.onResponseFinish()
        // Any exception from dismissing is only printed, so it cannot break the callback chain.
        try {
            if (show) {
                mLoader.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
