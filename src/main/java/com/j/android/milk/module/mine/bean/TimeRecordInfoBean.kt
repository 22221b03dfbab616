/*
 * Holds three readings as strings, each empty by default.
 */
package com.j.android.milk.module.mine.bean

data class TimeRecordInfoBean(
    val avgAirpL01: String = "",
    val maxTempT1: String = "",
    val maxTempT12: String = ""
)
