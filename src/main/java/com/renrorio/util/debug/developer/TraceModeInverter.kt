package com.renrorio.util.debug.developer

/**
 * Returns the negation of the trace flag and leaves the flag unchanged.
 */
object TraceModeInverter : () -> Boolean {
    override fun invoke(): Boolean {
        return !DebugFlags.traceEnabled
    }
}
