package com.j.android.milk.common.bean

/**
 * 处理结束
 */
data class PushAlarmEndBean(
    val busId: String = "",
    val msg: String = "",
    val msgEn: String = "",
    val status: Int = 0
) : BasePushBean()
