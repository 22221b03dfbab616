package com.j.android.milk.module.mine.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j.android.milk.R
import com.j.android.milk.base.MyApp
import com.j.android.milk.module.mine.bean.LanguageBean

class LanguageAdapter(layoutResId: Int, data: List<LanguageBean>?) :
    BaseQuickAdapter<LanguageBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LanguageBean) {
        helper.setText(R.id.mTvName, mContext.getString(item.name))
        // Only the current language is marked; compared by type, since auto is built anew each time.
        helper.getView<ImageView>(R.id.mIvStatus).visibility =
            if (item.type == MyApp.language.type) View.VISIBLE else View.GONE
    }
}
