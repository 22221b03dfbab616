/*
 * Abstract MilkActivity base whose subclasses must implement alarmEnd().
 */
package com.j.android.milk.base

/**
 * 报警结束 页面
 *
 */
abstract class AlarmEndActivity : MilkActivity() {

    abstract fun alarmEnd()

}
