// Stand-in for the com.jzd.android.jon UI library: base activity (members with Kotlin-only forms; the rest in JActivitySupport).
package com.jzd.android.jon.core.ui

import android.content.Intent

open class JBaseActivity : JActivitySupport() {

    open val isIm: Boolean
        get() = false

    open fun isSplash(): Boolean = false

    /** Listener of startResult. */
    interface SimpleStartResultListener {
        /** Called when the started activity finishes with RESULT_OK. */
        fun onResultOk(requestCode: Int, data: Intent?) {}
    }
}
