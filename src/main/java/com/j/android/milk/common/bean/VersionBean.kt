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
) {
    /**
     * versionCode holds a version name such as 1.10.0; the parts compare as numbers, so 1.10.0
     * is newer than 1.9.0, and a missing part counts as 0.
     */
    fun isNewerThan(versionName: String): Boolean {
        val latest = versionCode.split(".").map { it.toIntOrNull() ?: 0 }
        val installed = versionName.split(".").map { it.toIntOrNull() ?: 0 }
        val difference = (0 until maxOf(latest.size, installed.size))
                .map { latest.getOrElse(it) { 0 } - installed.getOrElse(it) { 0 } }.firstOrNull { it != 0 }
        return difference != null && difference > 0
    }
}
