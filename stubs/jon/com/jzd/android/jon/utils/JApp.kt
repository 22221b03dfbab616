// Stand-in for the com.jzd.android.jon UI library: phone and app-settings intents.
package com.jzd.android.jon.utils

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.jzd.android.jon.core.Jon

object JApp {
    /** An intent that opens the dialer with phone filled in. */
    fun call(phone: String): Intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))

    /** Opens this app's page in the system settings. */
    fun goSetting() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", Jon.mContext.packageName, null))
        Jon.mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
