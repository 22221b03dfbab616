/*
 * Holds one device record with its milkHallId; every field defaults to an empty string.
 */
package com.j.android.milk.common.bean

data class DeviceBean(
    val snNo: String = "",
    val milkHallId: String = "",
    val name: String = "",
    val typ: String = "",
    val stat: String = "",
    val remark: String = "",
)
