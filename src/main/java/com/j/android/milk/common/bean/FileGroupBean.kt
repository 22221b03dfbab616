/*
 * Groups file name pairs under one group id, in a mutable list that starts empty.
 */
package com.j.android.milk.common.bean

data class FileGroupBean(
    val fileGroupId: String = "",
    val files: MutableList<FileBean> = mutableListOf()
)
