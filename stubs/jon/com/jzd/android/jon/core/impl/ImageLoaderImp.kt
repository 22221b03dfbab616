// Stand-in for the com.jzd.android.jon UI library: the image loader hook the app implements.
package com.jzd.android.jon.core.impl

import android.content.Context
import android.widget.ImageView

interface ImageLoaderImp {
    fun display(context: Context, path: Any, imageView: ImageView)
    fun clearMemory(context: Context)
    fun onStop(context: Context)
}
