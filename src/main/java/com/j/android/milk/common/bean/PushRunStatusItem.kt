/*
 * Holds one run-status push record read by Gson, where the JSON key val fills nowVal.
 */
package com.j.android.milk.common.bean

import com.google.gson.annotations.SerializedName

data class PushRunStatusItem(
    val lineCode: String = "", // L01
    @SerializedName("val")
    val nowVal: String = "", // -1
    val dataTime: String = "",
    val snNo: String = "",
    var runStatDescEn: String = "",
    val runStat: String = "",
    val runStatDesc: String = ""
) : BasePushBean() {

    // L01  牛奶线
    // L02  清洗线
    val isMilkLine get() = lineCode == "L01"
    /**
     * These are exact string matches, so any other code, including the empty default, makes both
     * flags false.
     */
    val isCleaningLine get() = lineCode == "L02"

    // -1 设备运行中
    val isRunning get() = nowVal == "-1"
}
