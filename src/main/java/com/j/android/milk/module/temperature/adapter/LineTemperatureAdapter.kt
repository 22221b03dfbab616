package com.j.android.milk.module.temperature.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j.android.milk.R
import com.j.android.milk.common.bean.LineBean
import com.j.android.milk.common.utils.LanguageUtils

class LineTemperatureAdapter(layoutResId: Int, data: MutableList<LineBean>?) :
    BaseQuickAdapter<LineBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LineBean) {
        if (LanguageUtils.isChinese()) {
            helper.setText(R.id.mTvLine, item.lineName)
        } else {
            helper.setText(R.id.mTvLine, item.lineNameEn)
        }
        // Normal or abnormal colour by the line's flag, set on every bind for recycled holders.
        helper.setTextColor(
            R.id.mTvValue, ContextCompat.getColor(
                mContext,
                if (item.isNormal()) R.color.color_status_normal else R.color.color_status_abnormal
            )
        )
        var temp = item.nowVal
        // An empty current value shows as "--" in the stop colour.
        if (temp.isEmpty()) {
            helper.setTextColor(R.id.mTvValue, ContextCompat.getColor(
                mContext,
                R.color.color_status_stop
            )
            )
            temp = "--"
        }

        helper.setText(R.id.mTvValue, "$temp ${item.unit}")
    }

}
