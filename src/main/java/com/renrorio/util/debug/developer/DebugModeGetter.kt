/*
 * Returns the current debug-mode flag from DebugFlags on each call.
 */
package com.renrorio.util.debug.developer

object DebugModeGetter : () -> Boolean {
    override fun invoke(): Boolean {
        return DebugFlags.debugModeEnabled
    }
}
