/*
 * Binds each line row to its name, picked by the device language, and to its current value
 * followed by its unit. A row that has no value yet shows a placeholder in the stop color.
 */
package com.j.android.milk.module.pressure.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j.android.milk.R
import com.j.android.milk.common.bean.LineBean
import com.j.android.milk.common.utils.LanguageUtils

open class LinePressureAdapter(layoutResId: Int, data: MutableList<LineBean>?) :
    BaseQuickAdapter<LineBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LineBean) {
        if (LanguageUtils.isChinese()) {
            helper.setText(R.id.mTvLine, item.lineName)
        } else {
            helper.setText(R.id.mTvLine, item.lineNameEn)
        }
        // The normal color is set on every bind because rows are recycled; without it, a row once
        // shown as empty would keep the stop color. For example, an empty nowVal shows "--" and
        // then the unit in the stop color.
        helper.setTextColor(
            R.id.mTvValue, ContextCompat.getColor(
                mContext,
                R.color.color_pressure_color
            )
        )
        var value = item.nowVal
        if (value.isEmpty()){
            helper.setTextColor(R.id.mTvValue, ContextCompat.getColor(
                mContext,
                R.color.color_status_stop
            )
            )
            value = "--"
        }

        helper.setText(R.id.mTvValue, "$value ${item.unit}")
    }

}
