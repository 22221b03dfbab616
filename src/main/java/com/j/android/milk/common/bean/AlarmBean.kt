/*
 * Holds one alarm record as a parcelable data class whose string fields default to empty, with
 * paired English variants, plus two computed flags that classify the alarm by its type code.
 */
package com.j.android.milk.common.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel code from the constructor properties only, so the two computed flags
 * are rebuilt from typeCode after unparceling.
 */
@Parcelize
data class AlarmBean(
    var crtTime: String = "",
    var dataTime: String = "",
    var id: String = "",
    var milkHallId: String = "",
    var milkHallName: String = "",
    var milkHallNameEn: String = "",
    var operTime: String = "",
    var operUserId: String = "",
    var operUserName: String = "",
    var orgId: String = "",
    var warnContent: String = "",
    var warnContentEn: String = "",
    var warnName: String = "",
    var warnNameEn: String = "",
    var warnReason: String = "",
    var warnReasonEn: String = "",
    var lineCode: String = "",
    var snNo: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var typeCode: String = "",
    val warnCode: String = ""
) : BasePushBean(), Parcelable {
    /**
     * The match is exact and case-sensitive, so the default empty typeCode makes both flags false.
     */
    val isTemp get() = typeCode == "TEMP"
    val isPressure get() = typeCode == "AIRP"


}
