/*
 * Binds each device row by copying the bean's name, serial number and status text into three text
 * views in one chained call. Nothing else about the row is changed.
 */
package com.j.android.milk.module.control.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j.android.milk.R
import com.j.android.milk.common.bean.DeviceBean

class DeviceAdapter(layoutResId: Int, data: MutableList<DeviceBean>?) :
    BaseQuickAdapter<DeviceBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DeviceBean) {
        helper.setText(R.id.mTvName, item.name)
            .setText(R.id.mTvSerial, item.snNo)
            .setText(R.id.mTvStatus, item.stat)
    }
}
