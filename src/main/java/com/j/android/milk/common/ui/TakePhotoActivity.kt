/*
 * Base activity for picking images: it creates TakePhotoImpl lazily with itself as both activity
 * and result listener. It forwards each activity result to it before the base handling, and leaves
 * takeSuccess empty for subclasses to override.
 */
package com.j.android.milk.common.ui

import android.annotation.SuppressLint
import android.content.Intent
import com.j.android.milk.base.BaseActivity
import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.app.TakePhotoImpl
import com.jph.takephoto.model.TResult

/**
 * 选图基类: takePhoto 的结果回到 takeSuccess
 */
@SuppressLint("Registered")
open class TakePhotoActivity : BaseActivity(), TakePhoto.TakeResultListener {

    val takePhoto: TakePhoto by lazy { TakePhotoImpl(this, this) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        takePhoto.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun takeSuccess(result: TResult) {
    }
}
