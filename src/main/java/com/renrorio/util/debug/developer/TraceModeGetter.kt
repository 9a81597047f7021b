package com.renrorio.util.debug.developer

/**
 * Returns the current trace flag from DebugFlags on each call.
 */
object TraceModeGetter : () -> Boolean {
    override fun invoke(): Boolean {
        return DebugFlags.traceEnabled
    }
}
