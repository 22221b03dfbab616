package com.j.android.milk.common.bean

/**
 * 推送Bean
 */
open class BasePushBean(
    val hallId: String = ""
)
