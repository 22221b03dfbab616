/*
 * Reuses the device list unchanged; each read of instance builds a new fragment.
 */
package com.j.android.milk.module.control

/**
 * 驱动通讯
 */
class DriveCommucationFragment : DeviceListFragment() {
    companion object {
        val instance: DriveCommucationFragment
            get() = DriveCommucationFragment()
    }
}
