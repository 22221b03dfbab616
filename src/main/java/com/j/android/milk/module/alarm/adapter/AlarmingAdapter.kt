/*
 * Binds an AlarmBean to a row the same way as AlarmedAdapter and also toggles the extra view
 * mTvICharge by whether operUserName is set. Times are passed to JTime.format, from a seconds
 * pattern to a minutes pattern, only when they are non-empty. The warning and milking-area texts
 * come from the plain fields or the En fields, depending on LanguageUtils.isChinese(). Nothing is
 * stored between calls.
 */
package com.j.android.milk.module.alarm.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j.android.milk.R
import com.j.android.milk.common.bean.AlarmBean
import com.j.android.milk.common.utils.LanguageUtils
import com.jzd.android.jon.utils.JTime
import com.jzd.android.jon.utils.gone
import com.jzd.android.jon.utils.visible

class AlarmingAdapter(
    layoutResId: Int,
    data: MutableList<AlarmBean>?
) : BaseQuickAdapter<AlarmBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AlarmBean) {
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
        // Both branches set the visibility because row holders are reused; setting only one state
        // would let a recycled row keep the previous item's visibility.
        val mTvICharge = helper.getView<TextView>(R.id.mTvICharge)
        // 负责人为空
        if (item.operUserName.isEmpty()) mTvICharge.visible()
        else mTvICharge.gone()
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
