package com.renrorio.util.debug.developer

/**
 * Sets the shared test-mode flag in DebugFlags to true when invoked.
 */
object TestModeEnabler : () -> Unit {
    override fun invoke() {
        DebugFlags.testModeEnabled = true
    }
}
