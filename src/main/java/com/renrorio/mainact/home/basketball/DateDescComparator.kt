package com.renrorio.mainact.home.basketball

import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date

/**
 * Despite its name, this compares in the same order as DateAscComparator: earlier dates come
 * first.
 */
class DateDescComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T) = compareValues((o1 as String).let { dateStr ->
        val format = SimpleDateFormat("yyyy-MM-dd")
        var date = Date()
        try
        {
            // A new SimpleDateFormat is created on each call because the class is not thread-safe.
            date = format.parse(dateStr)
        }catch (ex : Exception){
            // an unparsable date falls back to the current time
        }
        date.time
    }, (o2 as String).let { dateStr ->
        val format = SimpleDateFormat("yyyy-MM-dd")
        var date = Date()
        try
        {
            date = format.parse(dateStr)
        }catch (ex : Exception){
            // an unparsable date falls back to the current time
        }
        date.time
    })
}
