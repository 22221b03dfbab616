/*
 * Process-wide event bus: post pushes any object into one serialized PublishSubject, and
 * toObservable filters it by class. Subscribers therefore get only events posted after they
 * subscribe.
 */
package com.j.android.milk.common.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 事件总线
 */
class RxBus private constructor() {

    private val mBus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        mBus.onNext(event)
    }

    /**
     * 只接收该类型的事件
     */
    fun <T> toObservable(type: Class<T>): Observable<T> = mBus.ofType(type)

    companion object {
        private val mDefault = RxBus()

        fun getDefault(): RxBus = mDefault
    }
}
