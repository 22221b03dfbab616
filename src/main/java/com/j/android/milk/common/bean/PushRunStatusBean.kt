/*
 * Wraps a push message's list of run-status items; the list is empty by default.
 */
package com.j.android.milk.common.bean

data class PushRunStatusBean(
    val list: List<PushRunStatusItem> = ArrayList()
)
