package com.renrorio.util.debug.developer

/**
 * Clears the shared trace flag in DebugFlags each time it is invoked.
 */
object TraceModeDisabler : () -> Unit {
    override fun invoke() {
        DebugFlags.traceEnabled = false
    }
}
