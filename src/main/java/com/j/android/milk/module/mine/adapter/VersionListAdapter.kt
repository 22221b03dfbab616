/*
 * Binds each version entry to a row, with its version code in tvType and its update description in
 * tvDate. There is no formatting or click handling.
 */
package com.j.android.milk.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j.android.milk.R
import com.j.android.milk.common.bean.VersionBean

class VersionListAdapter(layoutResId: Int, data: MutableList<VersionBean>?) :
    BaseQuickAdapter<VersionBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: VersionBean) {
        helper.setText(R.id.tvType, item.versionCode)
            .setText(R.id.tvDate, item.updateDescri)
    }
}
