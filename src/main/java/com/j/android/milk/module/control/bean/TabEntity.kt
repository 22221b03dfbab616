/*
 * Immutable tab entry that supplies a title and selected and unselected drawable IDs to the tab
 * layout through CustomTabEntity.
 */
package com.j.android.milk.module.control.bean

import com.flyco.tablayout.listener.CustomTabEntity

data class TabEntity(val title: String, val selectedIcon: Int, val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }
}
