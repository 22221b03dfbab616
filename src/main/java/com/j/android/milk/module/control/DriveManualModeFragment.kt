/*
 * Reuses the device list as is; every read of instance creates a new fragment.
 */
package com.j.android.milk.module.control

/**
 * 手动模式
 */
class DriveManualModeFragment : DeviceListFragment() {
    companion object {
        val instance: DriveManualModeFragment
            get() = DriveManualModeFragment()
    }
}
