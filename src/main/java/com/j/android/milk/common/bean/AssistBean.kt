/*
 * Carries one device's latest parameter value and run status on a line; the JSON key "val" maps to
 * nowVal.
 */
package com.j.android.milk.common.bean

import com.google.gson.annotations.SerializedName

data class AssistBean(

    var dataTime: String = "",
    var lineCode: String = "",
    var lineName: String = "", val lineNameEn: String = "",
    @SerializedName("val")
    var nowVal: String? = "",//参数值
    var runStatDesc: String = "", var runStatDescEn: String = "",
    var snNo: String = "",//设备号
    var runStat: String = ""//运行状态

) {
    /**
     * Each flag checks one runStat code, so all three are false for an empty or unknown code.
     */
    val isRunning get() = runStat == "1"

    val isStop get() = runStat == "0"

    val isAlarming get() = runStat == "2"
}
