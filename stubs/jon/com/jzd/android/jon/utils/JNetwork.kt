// Stand-in for the com.jzd.android.jon UI library: network state.
package com.jzd.android.jon.utils

import android.content.Context
import android.net.ConnectivityManager

object JNetwork {
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
