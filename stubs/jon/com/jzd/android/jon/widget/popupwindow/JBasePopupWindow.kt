// Stand-in for the com.jzd.android.jon UI library: a focusable PopupWindow shown over an activity.
package com.jzd.android.jon.widget.popupwindow

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

open class JBasePopupWindow(protected val activity: Activity, contentView: View) :
    PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    private val dismissListeners = ArrayList<() -> Unit>()

    init {
        // a background lets a tap outside dismiss it
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        setOnDismissListener { dismissListeners.forEach { it() } }
    }

    fun setSize(width: Int, height: Int): JBasePopupWindow {
        this.width = width
        this.height = height
        return this
    }

    /** Shows it centered on the activity's window. */
    fun show() {
        showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }

    /** Runs l on every dismiss. */
    fun addOnDismissListener(l: () -> Unit) {
        dismissListeners.add(l)
    }
}
