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
    fun isCleaningLine() = lineCode == "L02"
    fun isMilkLine() = lineCode == "L01"
    /**
     * Only the exact value "-1" counts as running; empty or anything else does not.
     */
    fun isRunning() = "-1" == nowVal
}
