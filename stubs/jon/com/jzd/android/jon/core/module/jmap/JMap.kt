// Stand-in for the com.jzd.android.jon UI library: list items for JListPopupWindow.
package com.jzd.android.jon.core.module.jmap

class JMap(private val value: Any?) {
    fun value(): Any? = value
}

fun List<String>.asJMapList(): List<JMap> = map { JMap(it) }
