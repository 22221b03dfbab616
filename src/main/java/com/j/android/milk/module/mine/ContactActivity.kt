/*
 * Shows the customer service contact screen, with a call button and a way into the feedback form.
 * The service number is fetched once in onCreate and stored in mPhone, which also fills the call
 * button's label. Tapping call checks that a number has arrived and asks for the CALL_PHONE
 * permission. It then either dials or offers to open the app settings.
 */
package com.j.android.milk.module.mine

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.dao.FeedbackDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.jzd.android.jon.core.module.permission.PermissionListener
import com.jzd.android.jon.utils.JApp
import com.jzd.android.jon.utils.JToast

import kotlinx.android.synthetic.main.activity_contact.*

/**
 * 联系
 */
class ContactActivity : BaseActivity() {

    // Starts empty so the button label can be formatted before the request returns; the response
    // may set it to null.
    private var mPhone: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)

        initToolBar(getString(R.string.mine_feedback_customer_service))
        setOnClick(mJBtnContact, mJBtnFeedback)

        // Fills the label with an empty number until the response in getData replaces it.
        mJBtnContact.text = getString(R.string.contact_service, mPhone)

        getData()
    }

    private fun getData() {
        FeedbackDao.getServiceNumber(this, object : ResultCallBack<String>(this) {
            override fun onNextResponse(responseBean: ResponseBean<String>) {
                mPhone = responseBean.data
                mJBtnContact.text = getString(R.string.contact_service, mPhone)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mJBtnContact -> {
                // Covers both the empty value before loading finishes and a null sent by the
                // server.
                if (mPhone.isNullOrEmpty()) {
                    JToast.show(getString(R.string.contact_phone_empty))
                    return
                }
                requestPermission(object : PermissionListener {
                    override fun onResult(isSuccess: Boolean) {
                        try {
                            if (isSuccess) {
                                start(JApp.call(mPhone!!))
                            } else {
                                // When permission is refused, the dialog offers to open the
                                // settings so the user can grant it by hand.
                                AlertDialog.Builder(mContext)
                                        .setMessage(R.string.no_power)
                                        .setPositiveButton(R.string.go_settings, DialogInterface.OnClickListener { _, _ ->
                                            JApp.goSetting()
                                        })
                                        .setNegativeButton(R.string.cancel, null)
                                        .show()
                            }
                        } catch (e: Exception) {
                            // Any exception from dialling or from building the dialog is shown as
                            // a toast instead of crashing the screen.
                            JToast.show(e)
                        }
                    }
                }, Manifest.permission.CALL_PHONE)
            }
            R.id.mJBtnFeedback -> start(FeedbackActivity::class.java)
        }
    }
}
