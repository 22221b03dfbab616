// Stand-in for the com.jzd.android.jon UI library: a popup list of JMap values; picking one dismisses it.
package com.jzd.android.jon.widget.popupwindow

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.jzd.android.jon.core.module.jmap.JMap

class JListPopupWindow(activity: Activity, items: List<JMap>, onItem: (position: Int, item: JMap) -> Unit) :
    JBasePopupWindow(activity, ListView(activity)) {

    private var listGravity = Gravity.START or Gravity.CENTER_VERTICAL
    private var dimBehind = false

    init {
        val list = contentView as ListView
        list.setBackgroundColor(Color.WHITE)
        list.adapter = object : ArrayAdapter<JMap>(activity, android.R.layout.simple_list_item_1, items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val tv = super.getView(position, convertView, parent) as TextView
                tv.text = items[position].value()?.toString()
                tv.setTextColor(Color.DKGRAY)
                tv.gravity = listGravity
                return tv
            }
        }
        list.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            onItem(position, items[position])
        }
        addOnDismissListener { setWindowAlpha(1f) }
    }

    /** Gravity of each item's text. */
    fun setListGravity(gravity: Int): JListPopupWindow {
        listGravity = gravity
        return this
    }

    /** Whether the activity is dimmed while the list shows. */
    fun withDimBehind(dim: Boolean): JListPopupWindow {
        dimBehind = dim
        return this
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        if (dimBehind) setWindowAlpha(0.5f)
        super.showAsDropDown(anchor, xoff, yoff)
    }

    private fun setWindowAlpha(alpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = alpha
        activity.window.attributes = lp
    }
}
