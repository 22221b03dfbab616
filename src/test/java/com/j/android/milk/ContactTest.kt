/*
 * Logs in, opens the contact screen and waits for the service phone from the server. It then
 * answers the CALL_PHONE request twice through onRequestPermissionsResult. A grant starts a tel:
 * intent; a denial shows a dialog whose positive button opens this app's details settings.
 */
package com.j.android.milk

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import com.j.android.milk.module.mine.ContactActivity
import kotlinx.android.synthetic.main.activity_contact.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 16: the service phone from the server; calling it once CALL_PHONE is granted, else the settings dialog. */
class ContactTest : AppTest() {

    @Test
    fun showsServicePhoneAndCallsOrOffersSettings() {
        login()
        val contact = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        waitFor { contact.mJBtnContact.text.toString() == "Service phone: 400-820-1234" }

        // the system's permission answer, as the dialog would give it
        fun answer(result: Int) {
            // Each click makes a fresh permission request, and its request code is passed back
            // unchanged.
            contact.mJBtnContact.performClick()
            val request = shadowOf(contact).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
            contact.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        }
        answer(PackageManager.PERMISSION_GRANTED)
        val call = shadowOf(contact).nextStartedActivity
        assertEquals("tel:400-820-1234", call.dataString)

        answer(PackageManager.PERMISSION_DENIED)
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("No permission to make calls, please allow it in the settings", shadowOf(dialog).message.toString())
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Idles the main looper so that work posted by the button click runs before the started
        // activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The settings intent is read from the application's shadow, not the activity's.
        val settings = shadowOf(contact.application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${contact.packageName}", settings.dataString)
    }
}
