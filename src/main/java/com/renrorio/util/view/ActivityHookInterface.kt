/*
 * Declares a single-method interface with a no-argument hook() call.
 */
package com.renrorio.util.view

interface ActivityHookInterface {
    fun hook()
}
