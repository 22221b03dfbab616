// Stand-in for the com.jzd.android.jon UI library: view helpers (visible/gone, JFormItemView text watching).
package com.jzd.android.jon.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.jzd.android.jon.widget.JFormItemView

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun visible(vararg views: View) {
    views.forEach { it.visible() }
}

/** A TextWatcher whose members all default to doing nothing. */
interface SimpleWatcherListener : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}

fun JFormItemView.watch(l: SimpleWatcherListener) {
    mTvItemContent.addTextChangedListener(l)
}
