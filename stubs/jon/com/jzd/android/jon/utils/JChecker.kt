// Stand-in for the com.jzd.android.jon UI library: empty-field check on text views and JFormItemViews.
package com.jzd.android.jon.utils

import android.view.View
import android.widget.TextView
import com.jzd.android.jon.widget.JFormItemView

object JChecker {
    /** False, after toasting the field's hint, at the first empty field; true when none is empty. */
    fun checkEmpty(vararg views: View): Boolean {
        for (v in views) {
            val tv = if (v is JFormItemView) v.mTvItemContent else v as? TextView ?: continue
            if (tv.text.isNullOrEmpty()) {
                JToast.show(tv.hint?.toString())
                return false
            }
        }
        return true
    }
}
