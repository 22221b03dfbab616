// Stand-in for the com.jzd.android.jon UI library: answer to JBaseActivity.requestPermission.
package com.jzd.android.jon.core.module.permission

interface PermissionListener {
    /** True only when every requested permission was granted. */
    fun onResult(isSuccess: Boolean)
}
