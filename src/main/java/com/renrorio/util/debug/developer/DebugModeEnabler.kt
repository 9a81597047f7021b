/*
 * Sets the shared debug-mode flag in DebugFlags to true each time it is invoked.
 */
package com.renrorio.util.debug.developer

object DebugModeEnabler : () -> Unit {
    override fun invoke() {
        DebugFlags.debugModeEnabled = true
    }
}
