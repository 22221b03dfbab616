/*
 * Holds one milk hall record, with names and creation and update audit fields, each defaulting to
 * an empty string.
 */
package com.j.android.milk.common.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable, so the record can travel in a Bundle or Intent.
 */
@Parcelize
data class MilkHallBean(
    val crtTime: String = "",
    val crtUserId: String = "",
    val id: String = "",
    val orgId: String = "",
    val name: String = "",
    val nameEn: String = "",
    val lstUpUserId: String = "",
    val lstUpTime: String = "",
    val remark: String = ""
) : Parcelable
