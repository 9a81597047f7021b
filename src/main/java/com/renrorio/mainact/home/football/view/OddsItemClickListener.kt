/*
 * Callback for a tapped odds item, which receives the item as a nullable string.
 */
package com.renrorio.mainact.home.football.view

interface OddsItemClickListener {
    fun onItemClick(item: String?)
}
