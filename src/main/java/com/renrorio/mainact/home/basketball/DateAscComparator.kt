package com.renrorio.mainact.home.basketball

import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date

/**
 * Compares "yyyy-MM-dd" strings by date, earliest first; any non-String argument throws
 * ClassCastException.
 */
class DateAscComparator<T>:Comparator<T>{

    override fun compare(o1: T, o2: T) = compareValues((o1 as String).let { dateStr ->
        val format = SimpleDateFormat("yyyy-MM-dd")
        var date = Date()
        try
        {
            // A bad string sorts as "now", for example after every past date.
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
