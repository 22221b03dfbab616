/*
 * Describes one timestamped curve sample, read from the JSON key "val", with an open class for
 * subclasses.
 */
package com.j.android.milk.common.bean

import com.google.gson.annotations.SerializedName

open class BaseCurveBean(
    val dataTime: String = "",//记录时间
    val lineCode: String = "",
    val lstAmdTime: String = "",//	String	最后修改日期
    val snNo: String = "",
    @SerializedName("val")
    val value: Double = 0.0,
    val milkCleanLine: String = "",//奶清线或清洗线
    val flag:String = ""//1为正常
) {

    /**
     * The line type comes from the milkCleanLine code, so any other code makes both isMilk and
     * isClean false.
     */
    val isMilk: Boolean get() = milkCleanLine == "L01"

    val isClean: Boolean get() = milkCleanLine == "L02"

    val isNormal: Boolean get() = flag == "1"
}
