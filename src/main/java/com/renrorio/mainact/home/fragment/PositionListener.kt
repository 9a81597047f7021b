/*
 * Declares a single callback that receives an adapter position.
 */
package com.renrorio.mainact.home.fragment

interface PositionListener {

    fun onPositionChanged(adapterPosition: Int)
}
