/*
 * Push payload holding a list of assist items, empty by default.
 */
package com.j.android.milk.common.bean

data class PushAssistBean(
    val list: List<PushAssistItem> = arrayListOf()
)
