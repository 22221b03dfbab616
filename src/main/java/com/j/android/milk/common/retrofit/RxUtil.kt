/*
 * Supplies a transformer that subscribes upstream on the io scheduler and delivers results on the
 * Android main thread; apply it with compose.
 */
package com.j.android.milk.common.retrofit

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtil {

    /**
     * io线程执行, 主线程回调
     */
    fun <T> io(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
