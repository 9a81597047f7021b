package com.renrorio.util.debug.developer

/**
 * Returns the negation of the test-mode flag and leaves the flag unchanged.
 */
object TestModeInverter : () -> Boolean {
    override fun invoke(): Boolean {
        return !DebugFlags.testModeEnabled
    }
}
