/*
 * Same device list; each instance read builds a new fragment.
 */
package com.j.android.milk.module.control

/**
 * 驱动安全
 */
class DriveSafeFragment : DeviceListFragment() {
    companion object {
        val instance: DriveSafeFragment
            get() = DriveSafeFragment()
    }
}
