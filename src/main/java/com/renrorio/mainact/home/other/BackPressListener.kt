/*
 * Single-method callback interface whose onSelect takes no arguments and returns nothing.
 */
package com.renrorio.mainact.home.other

interface BackPressListener {

    fun onSelect()
}
