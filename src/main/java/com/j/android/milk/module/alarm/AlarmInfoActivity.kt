/*
 * Shows the details of one ongoing alarm that is handed to the activity when it starts, using the
 * Chinese or English texts depending on the current language. Tapping the process view sends that
 * alarm's id to the server through AlarmDao.updateOper. When a response arrives, its message is
 * shown and the screen closes.
 */
package com.j.android.milk.module.alarm

import android.os.Bundle
import android.view.View
import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.AlarmBean
import com.j.android.milk.common.dao.AlarmDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.utils.LanguageUtils
import com.jzd.android.jon.utils.JToast
import kotlinx.android.synthetic.main.activity_alarm_info.*

/**
 *
 * 正在报警-->详情
 *
 */
class AlarmInfoActivity : BaseActivity() {
    private lateinit var alarmInfo: AlarmBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_info)
        initToolBar("")
        // The start parcelable must be an AlarmBean; any other type, or none at all, makes this
        // cast throw.
        this.alarmInfo = startParcelable as AlarmBean
        initData(alarmInfo)
        setOnClick(mTvProcess)
    }

    // Every language other than Chinese falls back to the English fields.
    private fun initData(alarmInfo: AlarmBean) {
        if (LanguageUtils.isChinese()) {
            mTvName.text = alarmInfo.milkHallName
            mTvContent.text = alarmInfo.warnContent
            mTvReason.text = alarmInfo.warnReason
        } else {
            mTvName.text = alarmInfo.milkHallNameEn
            mTvContent.text = alarmInfo.warnContentEn
            mTvReason.text = alarmInfo.warnReasonEn
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTvProcess -> getData()
        }
    }

    private fun getData() {
        AlarmDao.updateOper(AlarmDao.Params().apply {
            alarmId = alarmInfo.id
        }, this, object : ResultCallBack<String>(this) {
            // Only this response path closes the screen, so the user returns to the previous
            // screen once the server has answered.
            override fun onNextResponse(responseBean: ResponseBean<String>) {
                JToast.show(responseBean.msg)
                finish()
            }
        })
    }
}
