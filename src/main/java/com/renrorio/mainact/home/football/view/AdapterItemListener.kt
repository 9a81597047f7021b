/*
 * Defines the single callback through which the pick panels return what the user chose.
 */
package com.renrorio.mainact.home.football.view

/**
 * What a pick panel (calendar, period numbers, league filter) hands back: the chosen entries.
 */
interface AdapterItemListener {
    fun onItemSelected(dateStr: MutableList<String>?)
}
