package com.renrorio.util.debug.developer

/**
 * Clears the shared test-mode flag in DebugFlags each time it is invoked.
 */
object TestModeDisabler : () -> Unit {
    override fun invoke() {
        DebugFlags.testModeEnabled = false
    }
}
