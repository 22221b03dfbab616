/*
 * Holds one run record as string fields that default to empty; isClean and isMilk compare
 * runLineCode exactly, so any code other than L02 or L01 makes both return false.
 */
package com.j.android.milk.module.mine.bean

/**
 * Only the two run times are var, so they can be replaced after construction.
 */
data class TimeRecordBean(
    val runStatDescEn: String = "",
    val runLineCode: String = "",
    var runEndTime: String = "",
    var runStartTime: String = "",
    val runStatDesc: String = "",
    val snNo: String = "",
    val avgAirpL01: String = "",
    val maxTempT1: String = "",
    val maxTempT12: String = ""
) {
    /**
     * 是否是洗脏
     */
    fun isClean(): Boolean = runLineCode == "L02"

    /**
     * 是否是打奶
     */
    fun isMilk(): Boolean = runLineCode == "L01"
}
