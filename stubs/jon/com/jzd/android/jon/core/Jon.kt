// Stand-in for the com.jzd.android.jon UI library: the library entry point (app context, image loader).
package com.jzd.android.jon.core

import android.app.Application
import android.content.Context
import com.jzd.android.jon.core.impl.ImageLoaderImp

object Jon {
    lateinit var mContext: Context

    /** Set by initImageLoader; JImagePreview shows its images through it. */
    var imageLoader: ImageLoaderImp? = null
        private set

    fun init(app: Application): Jon {
        mContext = app
        return this
    }

    fun initImageLoader(loader: ImageLoaderImp): Jon {
        imageLoader = loader
        return this
    }
}
