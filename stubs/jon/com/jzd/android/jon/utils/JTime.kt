// Stand-in for the com.jzd.android.jon UI library: date formatting and arithmetic on pattern strings.
package com.jzd.android.jon.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object JTime {
    /** Re-formats time, read with fromPattern, into toPattern. */
    fun format(time: String, fromPattern: String, toPattern: String): String = format(parseDate(time, fromPattern), toPattern)

    fun format(c: Calendar, pattern: String): String = format(c.time, pattern)

    fun format(d: Date, pattern: String): String = SimpleDateFormat(pattern).format(d)

    /** Formats the current time. */
    fun format(pattern: String): String = format(Date(), pattern)

    fun parseDate(time: String, pattern: String): Date = SimpleDateFormat(pattern).parse(time)!!

    fun addTime(time: String, inPattern: String, outPattern: String,
                years: Int, months: Int, days: Int, hours: Int, minutes: Int, seconds: Int): String {
        val c = Calendar.getInstance()
        c.time = parseDate(time, inPattern)
        c.add(Calendar.YEAR, years)
        c.add(Calendar.MONTH, months)
        c.add(Calendar.DAY_OF_MONTH, days)
        c.add(Calendar.HOUR_OF_DAY, hours)
        c.add(Calendar.MINUTE, minutes)
        c.add(Calendar.SECOND, seconds)
        return format(c, outPattern)
    }

    fun isSameDay(t1: String, p1: String, t2: String, p2: String): Boolean =
        format(t1, p1, "yyyy-MM-dd") == format(t2, p2, "yyyy-MM-dd")
}
