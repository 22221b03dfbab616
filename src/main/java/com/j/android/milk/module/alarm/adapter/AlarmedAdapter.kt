/*
 * Binds each AlarmBean to one list row. Start and end times go through JTime.format, which is
 * given a seconds input pattern and a minutes output pattern. The responsible person is filled
 * into a string resource. The warning text and milking-area name come from either the plain fields
 * or the En fields, depending on LanguageUtils.isChinese(). The adapter keeps no state of its own;
 * BaseQuickAdapter calls convert for each row it binds.
 */
package com.j.android.milk.module.alarm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j.android.milk.R
import com.j.android.milk.common.bean.AlarmBean
import com.j.android.milk.common.utils.LanguageUtils
import com.jzd.android.jon.utils.JTime

class AlarmedAdapter(
    layoutResId: Int,
    data: MutableList<AlarmBean>?
) : BaseQuickAdapter<AlarmBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AlarmBean) {
        // An empty time is never passed to JTime.format and stays an empty string, so the start or
        // end label still shows, with a blank value.
        var startTime = ""
        if (item.startTime.isNotEmpty()) {
            startTime = JTime.format(item.startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")
        }
        var endTime = ""
        if (item.endTime.isNotEmpty()) {
            endTime = JTime.format(item.endTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")
        }
        helper.setText(
            R.id.mTvTime,
            mContext.getString(R.string.start_time, startTime)
        )
            .setText(
                R.id.mTvETime,
                mContext.getString(R.string.end_time, endTime)
            )
        helper.setText(
            R.id.mTvCharge,
            mContext.getString(R.string.director, item.operUserName)
        )
        if (LanguageUtils.isChinese()) {
            helper.setText(
                R.id.mTvContent,
                item.warnName
            )
                .setText(
                    R.id.mTvMilkingArea,
                    item.milkHallName
                )
        } else {
            helper.setText(
                R.id.mTvContent,
                item.warnNameEn
            )
                .setText(
                    R.id.mTvMilkingArea,
                    item.milkHallNameEn
                )
        }
    }
}
