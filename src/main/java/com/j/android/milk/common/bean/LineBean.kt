/*
 * Carries one line's reading, with status, value, unit, device and time range, read through Gson
 * and passed between components as a Parcelable. Its type code and flag are checked by exact
 * string comparison, and two instances are equal when their device serial numbers match.
 */
package com.j.android.milk.common.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LineBean(
    //是否正常 1正常 0 不正常
    var flag: String = "",
    //具体值
    @SerializedName("val")
    var nowVal: String = "",
    var lineCode: String = "",
    var typ: String = "",
    val lineName: String = "",
    val lineNameEn: String = "",
    val stat: String = "",
    var deviceSn: String = "",
    val unit: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var listTitle: String = "",
    var hallId: String = ""
) : Parcelable {
    val isTemp get() = typ == "TEMP"
    val isPressure get() = typ == "AIRP"
    fun isMilk() = typ == "MILK"
    /**
     * Only the exact string "1" counts as normal, so an empty or any other flag reads as abnormal.
     */
    fun isNormal() = flag == "1"
    /**
     * All other fields are ignored, so two readings from one device with different values compare
     * equal, and so do all instances with an empty serial.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is LineBean) {
            return false
        }
        return other.deviceSn == deviceSn
    }

    // Equality is by device serial number, so the hash must be too
    override fun hashCode(): Int {
        return deviceSn.hashCode()
    }

}
