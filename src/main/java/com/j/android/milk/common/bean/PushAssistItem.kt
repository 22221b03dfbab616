/*
 * Carries one assist reading from a push message; every field defaults to an empty string, and
 * nowVal is the only one that can be reassigned.
 */
package com.j.android.milk.common.bean

import com.google.gson.annotations.SerializedName

data class PushAssistItem(
    val lineCode: String = "",
    @SerializedName("val")
    var nowVal: String = "",
    val dataTime: String = "" ,
    val snNo: String = "",
    val uint: String = "" ,
    val runStat: String = "" ,
    val runStatDesc: String = ""
):BasePushBean()
