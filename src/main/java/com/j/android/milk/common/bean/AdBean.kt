/*
 * Holds one ad entry; every field defaults to an empty string.
 */
package com.j.android.milk.common.bean

data class AdBean(
    val imgUrl: String = "",//图片地址
    val adName: String = "",
    val adId: String = "",//广告ID
    val sortNum: String = "",//排序号
)
