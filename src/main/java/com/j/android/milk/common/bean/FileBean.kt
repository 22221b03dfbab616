/*
 * Holds a pair of file names, old and new, each defaulting to empty.
 */
package com.j.android.milk.common.bean

data class FileBean(
    val oldName: String = "",
    val newName: String = ""
)
