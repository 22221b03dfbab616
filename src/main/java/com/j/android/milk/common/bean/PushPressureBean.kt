/*
 * Wraps a push message's list of pressure items; the list is empty by default.
 */
package com.j.android.milk.common.bean

data class PushPressureBean(
    val list: List<PushPressureItem> = ArrayList()

)
