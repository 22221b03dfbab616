/*
 * Fills a device-line row. The line name and status text come from the plain fields or the En
 * fields of AssistBean, depending on MyApp.language.isChinese(). The status dot image and the text
 * colour are chosen from nowVal and the bean's state flags.
 */
package com.j.android.milk.module.assist.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j.android.milk.R
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.bean.AssistBean

class AssistAdapter(
    layoutResId: Int,
    data: MutableList<AssistBean>?
) : BaseQuickAdapter<AssistBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AssistBean) {
        val mIvStatus= helper.getView<ImageView>(R.id.mIvStatus)
        val tvStatus = helper.getView<TextView>(R.id.mTvStatus)
        if (MyApp.language.isChinese()){
            helper.setText(
                R.id.mTvMilkingArea,
                item.lineName
            )
            tvStatus.text = item.runStatDesc
        }else{
            helper.setText(
                R.id.mTvMilkingArea,
                item.lineNameEn
            )
            tvStatus.text = item.runStatDescEn
        }

        // 判断各个状态并修改点的颜色
        if (item.nowVal.isNullOrEmpty()) {
            mIvStatus.setImageResource(R.drawable.drawable_circle_stop)
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_status_stop))
        } else if (item.isRunning) {
            mIvStatus.setImageResource(R.drawable.drawable_circle_normal)
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_status_normal))
        } else if (item.isAlarming) {
            mIvStatus.setImageResource(R.drawable.drawable_circle_abnormal)
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_status_abnormal))
        }else if (item.isStop) {
            mIvStatus.setImageResource(R.drawable.drawable_circle_stop)
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_status_stop))
        } else {
            mIvStatus.setImageResource(R.drawable.drawable_circle_stop)
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_status_stop))
        }
    }
}
