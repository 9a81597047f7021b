package com.renrorio.util.debug.developer

/**
 * Sets the shared trace flag in DebugFlags to true when invoked.
 */
object TraceModeEnabler : () -> Unit {
    override fun invoke() {
        DebugFlags.traceEnabled = true
    }
}
