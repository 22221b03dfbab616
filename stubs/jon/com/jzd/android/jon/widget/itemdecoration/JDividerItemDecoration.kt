// Stand-in for the com.jzd.android.jon UI library: a solid divider line between RecyclerView items.
package com.jzd.android.jon.widget.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jzd.android.jon.utils.JMetrics

/** orientation: RecyclerView.VERTICAL (a line under each item) or HORIZONTAL (a line right of each item). */
class JDividerItemDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.LTGRAY }
    private var size = JMetrics.dp2px(context, 0.5f).coerceAtLeast(1)

    fun setDivider(color: Int, heightPx: Int): JDividerItemDecoration {
        paint.color = color
        size = heightPx
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            if (orientation == RecyclerView.VERTICAL) {
                c.drawRect(parent.paddingLeft.toFloat(), v.bottom.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (v.bottom + size).toFloat(), paint)
            } else {
                c.drawRect(v.right.toFloat(), parent.paddingTop.toFloat(),
                    (v.right + size).toFloat(), (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }
}
