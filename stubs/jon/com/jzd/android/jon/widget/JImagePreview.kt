// Stand-in for the com.jzd.android.jon UI library: a grid of picked images plus a trailing "add" tile.
package com.jzd.android.jon.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.ImageView
import com.jzd.android.jon.core.Jon
import com.jzd.android.jon.utils.JMetrics

/** Tap an image: onImgClick; long-press it: onDeleteClick; tap the add tile: onAddClick. */
class JImagePreview(context: Context, attrs: AttributeSet?) : GridLayout(context, attrs) {
    private val items = ArrayList<Any>()
    private var addImgResource = 0
    private var listener: OnPreviewItemClickListener? = null

    /** The shown image paths, in order. */
    val data: List<Any>
        get() = items

    init {
        columnCount = 4
        refresh()
    }

    fun setAddImgResource(resId: Int) {
        addImgResource = resId
        refresh()
    }

    fun setOnPreviewItemClickListener(l: OnPreviewItemClickListener) {
        listener = l
    }

    fun addData(list: List<String>) {
        items.addAll(list)
        refresh()
    }

    fun delete(position: Int) {
        items.removeAt(position)
        refresh()
    }

    private fun refresh() {
        removeAllViews()
        items.forEachIndexed { i, path ->
            val iv = tile()
            Jon.imageLoader?.display(context, path, iv)
            iv.setOnClickListener { listener?.onImgClick(i, path) }
            iv.setOnLongClickListener { listener?.onDeleteClick(i) ?: false }
        }
        val add = tile()
        add.setImageResource(addImgResource)
        add.setOnClickListener { listener?.onAddClick() }
    }

    private fun tile(): ImageView {
        val size = JMetrics.dp2px(context, 72f)
        val margin = JMetrics.dp2px(context, 4f)
        val iv = ImageView(context)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(iv, GridLayout.LayoutParams().apply {
            width = size
            height = size
            setMargins(margin, margin, margin, margin)
        })
        return iv
    }
}
