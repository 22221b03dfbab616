/*
 * Lets the user send feedback made of a phone number, a message and up to nine compressed photos.
 * Picking goes through the inherited takePhoto helper, whose takeSuccess callback adds the
 * compressed file paths to mImagePreview. Submitting first checks the fields. It then either sends
 * the text at once, or uploads the photos, reads the file group id from the upload response and
 * sends the text with that id. The activity finishes only after the final feedback call reports
 * success.
 */
package com.j.android.milk.module.mine

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.j.android.milk.R
import com.j.android.milk.common.bean.FileGroupBean
import com.j.android.milk.common.dao.FeedbackDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.ui.TakePhotoActivity
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.TResult
import com.jzd.android.jon.utils.JChecker
import com.jzd.android.jon.utils.JToast
import com.jzd.android.jon.widget.OnPreviewItemClickListener
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_feedback.*

import java.io.File

class FeedbackActivity : TakePhotoActivity() {

    /**
     * Compression settings applied every time the picker opens; 102400 is 100 × 1024, passed as
     * the maximum size.
     */
    val mCompressConfig: CompressConfig = CompressConfig.Builder().setMaxSize(102400).create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        initToolBar(getString(R.string.mine_feedback_customer_service))

        setOnClick(mTvSubmit)

        mImagePreview.setAddImgResource(R.drawable.ic_feedback_add)
        mImagePreview.setOnPreviewItemClickListener(object : OnPreviewItemClickListener {
            override fun onDeleteClick(position: Int): Boolean {
                mImagePreview.delete(position)
                return true
            }

            override fun onImgClick(position: Int, obj: Any) {

            }

            override fun onAddClick() {
                // Compression is turned on before each pick so that takeSuccess can read
                // compressPath; with 3 images already shown, the picker allows 6 more.
                takePhoto.onEnableCompress(mCompressConfig, true)
                // at most 9 images in total
                takePhoto.onPickMultiple(9 - mImagePreview.data.size)
            }

        })
    }

    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        if (result.images != null) {
            val list = ArrayList<String>()
            // Each picked image adds its compressed path, not the original, so the files uploaded
            // later are the compressed copies.
            for(img in result.images){
                list.add(img.compressPath)
            }
            mImagePreview.addData(list)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTvSubmit -> {
                // The length check runs only after the fields pass checkEmpty; a 256-character
                // message shows a toast and nothing is sent.
                if (JChecker.checkEmpty(mFvPhone, mEdtMsg)) {
                    if (mEdtMsg.text.toString().length > 255) {
                        JToast.show(getString(R.string.string_length_limit))
                        return
                    }
                    submit()
                }
            }
        }
    }

    private fun submit() {
        val files = ArrayList<File>()
        @Suppress("UNCHECKED_CAST")
        val filePaths = mImagePreview.data as List<String>

        // With no photos there is no upload and no loading indicator, and the feedback is sent
        // directly with an empty group id.
        if (filePaths.isEmpty()) {
            submitInfo("")
        } else {
            // The loading indicator is shown only on the upload path and is dismissed at the top
            // of onSuccess or onError.
            preLoad()
            for (path in filePaths) {
                files.add(File(path))
            }

            FeedbackDao.upload(files, object : StringCallback() {

                @SuppressLint("MissingSuperCall")
                override fun onSuccess(response: Response<String>) {
                    postLoad()
                    try {
                        // The TypeToken keeps the generic type, so Gson builds a
                        // ResponseBean<FileGroupBean>; a malformed body or missing data throws
                        // into the catch, which shows the error and skips submitInfo.
                        val type = object : TypeToken<ResponseBean<FileGroupBean>>() {}.type
                        val bean = Gson().fromJson<ResponseBean<FileGroupBean>>(response.body(), type)
                        submitInfo(bean.data.fileGroupId)
                    } catch (e: Exception) {
                        JToast.show(e)
                    }
                }

                // A failed upload (network, timeout or server error) also ends the loading and
                // tells the user why; the feedback is not sent.
                override fun onError(response: Response<String>) {
                    postLoad()
                    JToast.show(response.exception)
                }

            })
        }
    }


    /**
     * Sends the form fields plus a device label; for manufacturer "Acme" and model "X1",
     * deviceType becomes "Acme-X1". Only a successful response closes the screen.
     */
    private fun submitInfo(fileGroupId: String) {
        val params = FeedbackDao.Params()
        params.phoneNum = mFvPhone.content
        params.message = mEdtMsg.text.toString()
        params.deviceType = "${Build.MANUFACTURER}-${Build.MODEL}"
        params.fileGroupId = fileGroupId
        FeedbackDao.feedback(params, this, object : ResultCallBack<String>(this) {
            override fun onNextResponse(responseBean: ResponseBean<String>) {
                finish()
            }
        })
    }


}
