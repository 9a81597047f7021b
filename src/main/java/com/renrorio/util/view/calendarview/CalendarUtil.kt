/*
 * Stateless helpers that format epoch-millisecond times, give a Calendar's weekday as a Chinese
 * label, and compare dates by calendar day. isToday reads the clock and splits both times into
 * fields through getTimeFields before comparing the first three.
 */
package com.renrorio.util.view.calendarview

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CalendarUtil {

    fun getFormatTime(formatter: String, time: Long): String {
        // A new SimpleDateFormat is built on each call, so the pattern is parsed every time; the
        // default locale and time zone apply.
        return SimpleDateFormat(formatter, Locale.getDefault()).format(Date(time))
    }

    /**
     * Any DAY_OF_WEEK value outside SUNDAY to SATURDAY falls through to an empty string.
     */
    fun getDayOfWeekInCNFromCalendar(calendar: Calendar): String =
        when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> ""
        }

    fun getSystemTime(): Long = System.currentTimeMillis()

    fun getTimeFields(time: Long): IntArray {
        val tCurrent = Calendar.getInstance()
        tCurrent.timeInMillis = time
        // Fields follow a fixed order: year, zero-based month, day, 24-hour hour, minute, second.
        // For example, noon on 5 March gives month 2 and hour 12.
        return intArrayOf(tCurrent.get(Calendar.YEAR), tCurrent.get(Calendar.MONTH), tCurrent.get(Calendar.DAY_OF_MONTH), tCurrent.get(Calendar.HOUR_OF_DAY), tCurrent.get(Calendar.MINUTE), tCurrent.get(Calendar.SECOND))
    }

    fun isSameDay(fromCalendar:Calendar?,toCalendar:Calendar?):Boolean {
        // A null on either side gives false. Only year, month and day are compared, so two
        // different times on the same day match.
        return (fromCalendar != null
                && toCalendar != null
                && fromCalendar.get(Calendar.YEAR) == toCalendar.get(Calendar.YEAR)
                && fromCalendar.get(Calendar.MONTH) == toCalendar.get(Calendar.MONTH)
                && fromCalendar.get(Calendar.DAY_OF_MONTH) == toCalendar.get(Calendar.DAY_OF_MONTH))
    }

    fun isToday(time: Long): Boolean {
        // Both times are split in the default time zone, so whether a time counts as today depends
        // on that zone.
        val nowFields = getTimeFields(getSystemTime())
        val timeFields = getTimeFields(time)
        // Compare year, month and day of month
        return nowFields[0] == timeFields[0] && nowFields[1] == timeFields[1] && nowFields[2] == timeFields[2]
    }
}
