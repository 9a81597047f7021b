/*
 * Returns the negation of the debug-mode flag and leaves the flag itself unchanged.
 */
package com.renrorio.util.debug.developer

object DebugModeInverter : () -> Boolean {
    override fun invoke(): Boolean {
        return !DebugFlags.debugModeEnabled
    }
}
