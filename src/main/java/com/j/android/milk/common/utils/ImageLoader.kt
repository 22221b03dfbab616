/*
 * Implements ImageLoaderImp with Glide: display loads any supported source as a bitmap,
 * center-crops it into the view and caches the source data on disk, while both lifecycle hooks do
 * nothing.
 */
package com.j.android.milk.common.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jzd.android.jon.core.impl.ImageLoaderImp

object ImageLoader : ImageLoaderImp {
    override fun display(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context)
            .load(path)
            .asBitmap()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(imageView)
    }

    override fun clearMemory(context: Context) {
    }

    override fun onStop(context: Context) {

    }

}
