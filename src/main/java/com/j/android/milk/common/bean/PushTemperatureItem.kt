/*
 * Holds one temperature push record read by Gson; isNormal is true only when runStat is exactly
 * "1", so the empty default reads as abnormal.
 */
package com.j.android.milk.common.bean

import com.google.gson.annotations.SerializedName

data class PushTemperatureItem(
    val lineCode: String = "",
    @SerializedName("val")
    var nowVal: String = "",
    val dataTime: String = "",
    val snNo: String = "",
    val milkCleanLine: String = "",
    val runStat: String = "", // 1
    val runStatDesc: String = ""
) : BasePushBean() {

    // 是否正常
    fun isNormal() = runStat == "1"
}
