/*
 * Carries a login push result: a message, its English version and a status code that defaults to
 * zero.
 */
package com.j.android.milk.common.bean

data class PushLoginBean(
    val msg: String = "",
    val msgEn: String = "",
    val status: Int = 0
):BasePushBean()
