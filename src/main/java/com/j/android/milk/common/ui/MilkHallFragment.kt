/*
 * Base fragment for screens that receive a MilkHallBean, where refresh defaults to false.
 */
package com.j.android.milk.common.ui

import com.j.android.milk.base.BaseFragment
import com.j.android.milk.common.bean.MilkHallBean

abstract class MilkHallFragment : BaseFragment() {
    abstract fun updateMilkHall(milk: MilkHallBean?, refresh: Boolean = false)
}
