package com.j.android.milk.common.bean

/**
 * 报警信息处理
 */
data class PushAlarmHandleBean(
    val busId: String = "",
    val msg: String = "",
    val msgEn: String = "",
    val status: Int = 0
) : BasePushBean()
