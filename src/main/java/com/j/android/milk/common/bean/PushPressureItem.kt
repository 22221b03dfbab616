/*
 * Carries one pressure reading; the JSON key "val" fills nowVal, which stays mutable while the
 * other fields do not.
 */
package com.j.android.milk.common.bean

import com.google.gson.annotations.SerializedName

data class PushPressureItem(
    val lineCode: String = "",
    @SerializedName("val")
    var nowVal: String = "",
    val dataTime: String = "" ,
    val snNo: String = "",
    val uint: String = "" ,
    val runStat: String = "" ,
    val runStatDesc: String = ""
):BasePushBean()
