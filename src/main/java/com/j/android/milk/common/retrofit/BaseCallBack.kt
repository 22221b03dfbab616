/*
 * Splits each ResponseBean into onNextResponse for success or onErrorResponse for any failure, and
 * onResponseFinish marks the end of a request. Business failures, HTTP errors and exceptions
 * thrown by onNextResponse all become exceptions that carry a message for the user. The default
 * onErrorResponse logs that message and shows it as a toast.
 */
package com.j.android.milk.common.retrofit

import com.j.android.milk.R
import com.j.android.milk.common.utils.LanguageUtils
import com.jzd.android.jon.core.Jon
import com.jzd.android.jon.utils.JLog
import com.jzd.android.jon.utils.JToast

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import retrofit2.HttpException

abstract class BaseCallBack<T>: Observer<ResponseBean<T>>{
    override fun onSubscribe(d: Disposable) {
    }

    open fun onResponseFinish(){

    }

    override fun onComplete() {
        onResponseFinish()
    }

    abstract fun onNextResponse(responseBean: ResponseBean<T>)

    /**
     * Status 401 maps to the localized login-overdue text. Other failures use msg when the device
     * language is Chinese and msgEn otherwise.
     */
    override fun onNext(t: ResponseBean<T>) {
        try {
            if(t.isSuccess()){
                onNextResponse(t)
            }else{
                if (t.status == 401) {
                    onErrorResponse(Exception(Jon.mContext.getString(R.string.login_overdue)))
                } else {
                    if(LanguageUtils.isChinese()){
                        onErrorResponse(Exception(t.msg))
                    }else {
                        onErrorResponse(Exception(t.msgEn))
                    }
                }
            }
        } catch (e: Throwable) {
            onErrorResponse(e)
        }

    }

    /**
     * HTTP 401 gives the same login-overdue text as a 401 body status, and other errors keep their
     * own message.
     */
    override fun onError(e: Throwable) {
        when (e) {
            is HttpException -> {
                if (e.code() != 401) {
                    onErrorResponse(Exception(e.message()))
                } else {
                    onErrorResponse(Exception(Jon.mContext.getString(R.string.login_overdue)))
                }
            }
            else -> {
                onErrorResponse(Exception(e.message))
            }
        }
    }

    /**
     * Also calls onResponseFinish, so a failed body followed by onComplete reaches it twice, and
     * overrides must allow repeated calls.
     */
    open fun onErrorResponse(e: Throwable) {
        JLog.e(e)
        JToast.show(e.message)
        onResponseFinish()
    }

}
