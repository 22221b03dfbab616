/*
 * Binds one time record to a list row. The start and end times are shortened to hours and minutes,
 * and a date divider heads each day. The type label shows a description in the app language, with
 * a background that depends on the record's kind. Each row's date is checked against the previous
 * item in data, so a day's records must sit next to each other, or that day's date header appears
 * more than once.
 */
package com.j.android.milk.module.mine.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j.android.milk.R
import com.j.android.milk.common.utils.LanguageUtils
import com.j.android.milk.module.mine.bean.TimeRecordBean
import com.jzd.android.jon.utils.JTime
import com.jzd.android.jon.utils.gone
import com.jzd.android.jon.utils.visible

class TimeRecordAdapter(layoutResId: Int, data: MutableList<TimeRecordBean>?) :
    BaseQuickAdapter<TimeRecordBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TimeRecordBean) {
        val startTimeText = JTime.format(item.runStartTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
        // A value in "yyyy-MM-dd HH:mm:ss" form loses its date and seconds, so 13:05:42 becomes
        // 13:05. The "----" placeholder is passed through unchanged, since it cannot be parsed as
        // a time.
        val endTimeText = if (item.runEndTime != "----") {
            JTime.format(item.runEndTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
        } else {
            "----"
        }
        val divider = helper.getView<TextView>(R.id.mTvDivider)
        val date = JTime.format(item.runStartTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
        // The date divider is shown only on the first record of each day
        if (helper.adapterPosition == 0) {
            divider.visible()
            divider.text = date
        } else {
            // Compares dates, not full timestamps. Two records at 08:00 and 21:30 on the same day
            // hide the second divider, while a record on the next day shows it.
            if (date == JTime.format(
                    data[helper.adapterPosition - 1].runStartTime,
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd"
                )
            ) {
                divider.gone()
            } else {
                divider.visible()
                divider.text = date
            }
        }
        // setText returns the holder, so both times are set in one chain.
        helper.setText(R.id.tvStartTime, startTimeText).setText(R.id.tvEndTime, endTimeText)

        if (LanguageUtils.isChinese()){
            helper.setText(R.id.tvType, item.runStatDesc)
        }else {
            helper.setText(R.id.tvType, item.runStatDescEn)
        }
        // A record that is neither clean nor milk gets no background set in this method.
        if (item.isClean()) {
            helper.getView<TextView>(R.id.tvType).setBackgroundResource(R.drawable.drawable_time_record_clean)
        } else if (item.isMilk()) {
            helper.getView<TextView>(R.id.tvType).setBackgroundResource(R.drawable.drawable_time_record_milk)
        }
        // Registers the label so that taps reach the adapter's child-click listener instead of the
        // row click.
        helper.addOnClickListener(R.id.tvType)
    }
}
