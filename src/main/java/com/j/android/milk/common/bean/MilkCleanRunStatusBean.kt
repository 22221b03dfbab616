/*
 * Holds a run-status record read through Gson, and derives the line kind and running state from
 * exact string codes.
 */
package com.j.android.milk.common.bean

import com.google.gson.annotations.SerializedName

data class MilkCleanRunStatusBean(
    val dataTime: String = "",
    val lineCode: String = "",
    val runStatDesc: String = "",
    val runStatDescEn: String = "",
    val snNo: String = "",
    @SerializedName("val")
    val nowVal: String = ""
) {
    val isCleaningLine get() = lineCode == "L02"
    val isMilkLine get() = lineCode == "L01"
    /**
     * Only the value "-1" means running, so empty or any other value reads as not running.
     */
    val isRunning get() = "-1" == nowVal
}
