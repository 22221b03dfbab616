package com.j.android.milk.common.bean

data class PushAssistItem(
    val lineCode: String = "",
    var nowVal: String = "",
    val dataTime: String = "" ,
    val snNo: String = "",
    val uint: String = "" ,
    val runStat: String = "" ,
    val runStatDesc: String = ""
):BasePushBean()
