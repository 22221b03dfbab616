// Stand-in for the com.jzd.android.jon UI library: whether the app may post notifications.
package com.jzd.android.jon.utils

import android.support.v4.app.NotificationManagerCompat
import com.jzd.android.jon.core.Jon

object JNotification {
    fun areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(Jon.mContext).areNotificationsEnabled()
}
