// Stand-in for the com.jzd.android.jon UI library: the app's own version from its package info.
package com.jzd.android.jon.utils

import android.content.pm.PackageInfo
import com.jzd.android.jon.core.Jon

object JVersion {
    fun getVersionName(): String = info().versionName ?: ""

    private fun info(): PackageInfo = Jon.mContext.packageManager.getPackageInfo(Jon.mContext.packageName, 0)
}
