/*
 * Adds a unit to the base curve data; Gson reads it from JSON key "uint".
 */
package com.j.android.milk.common.bean

import com.google.gson.annotations.SerializedName

data class PressureCurveBean(
    @SerializedName("uint")
    val unit: String = ""
) : BaseCurveBean()
