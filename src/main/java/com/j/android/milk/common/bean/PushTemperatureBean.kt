/*
 * Wraps temperature push items in a mutable list that starts empty.
 */
package com.j.android.milk.common.bean

data class PushTemperatureBean(
    val list: MutableList<PushTemperatureItem> = mutableListOf()
)
