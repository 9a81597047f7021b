package com.renrorio.util.debug.developer

/**
 * Returns the current test-mode flag from DebugFlags on each call.
 */
object TestModeGetter : () -> Boolean {
    override fun invoke(): Boolean {
        return DebugFlags.testModeEnabled
    }
}
