package com.j.android.milk.module.temperature.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.j.android.milk.R
import com.j.android.milk.common.bean.LineBean
import com.j.android.milk.module.pressure.adapter.LinePressureAdapter

/**
 * Like the pressure rows, but a value is in the normal or abnormal colour as the line's flag says.
 */
class LineTemperatureAdapter(layoutResId: Int, data: MutableList<LineBean>?) :
    LinePressureAdapter(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LineBean) {
        super.convert(helper, item)
        // An empty value keeps the stop colour that the pressure row gives it.
        if (item.nowVal.isNotEmpty()) {
            helper.setTextColor(R.id.mTvValue, ContextCompat.getColor(
                mContext,
                if (item.isNormal()) R.color.color_status_normal else R.color.color_status_abnormal
            ))
        }
    }
}
