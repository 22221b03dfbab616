// Stand-in for the com.jzd.android.jon UI library: logging.
package com.jzd.android.jon.utils

import android.util.Log

object JLog {
    private const val TAG = "Jon"

    fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }

    fun d(msg: String, tag: String) {
        Log.d(tag, msg)
    }
}
