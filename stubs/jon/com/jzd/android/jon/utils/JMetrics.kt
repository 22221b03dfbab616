// Stand-in for the com.jzd.android.jon UI library: dp to px.
package com.jzd.android.jon.utils

import android.content.Context
import com.jzd.android.jon.core.Jon

object JMetrics {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun dp2px(dp: Float): Int = dp2px(Jon.mContext, dp)
}
