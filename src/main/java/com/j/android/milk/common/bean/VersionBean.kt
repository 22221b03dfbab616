package com.j.android.milk.common.bean

/**
 * Every field has a default, so absent values read as empty text, and appType as 2.
 */
data class VersionBean(
    var appType:Int = 2,
    var updateUrl:String = "",
    var updateDescri:String = "",
    var forceFlag:String = "",
    var versionCode:String = "",
    var updateDescriEn:String = ""
)
