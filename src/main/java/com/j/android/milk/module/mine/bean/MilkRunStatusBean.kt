/*
 * Holds a status code, a description and an English description for each of three devices. Every
 * field defaults to an empty string.
 */
package com.j.android.milk.module.mine.bean

data class MilkRunStatusBean(
    val tempDevStat:String = "",
    val tempDevStatDesc:String = "",
    val tempDevStatDescEn:String = "",
    val airpDevStat:String = "",
    val airpDevStatDesc:String = "",
    val airpDevStatDescEn:String = "",
    val auxiDevStat:String = "",
    val auxiDevStatDesc:String = "",
    val auxiDevStatDescEn:String = ""
)
