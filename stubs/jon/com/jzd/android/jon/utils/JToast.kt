// Stand-in for the com.jzd.android.jon UI library: short toasts on the application context.
package com.jzd.android.jon.utils

import android.widget.Toast
import com.jzd.android.jon.core.Jon

object JToast {
    fun show(msg: String?) {
        Toast.makeText(Jon.mContext, msg, Toast.LENGTH_SHORT).show()
    }

    fun show(e: Throwable) {
        show(e.message ?: e.toString())
    }
}
