// Stand-in for the com.jzd.android.jon UI library: callbacks of JImagePreview.
package com.jzd.android.jon.widget

interface OnPreviewItemClickListener {
    /** On a long press of image position; the result is the long-click's. */
    fun onDeleteClick(position: Int): Boolean

    fun onImgClick(position: Int, obj: Any)

    fun onAddClick()
}
