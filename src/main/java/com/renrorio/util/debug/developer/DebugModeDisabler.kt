/*
 * Usable wherever a () -> Unit is expected. Each call clears DebugFlags.debugModeEnabled.
 */
package com.renrorio.util.debug.developer

/**
 * Choice action that switches debug mode off.
 */
object DebugModeDisabler : () -> Unit {
    override fun invoke() {
        DebugFlags.debugModeEnabled = false
    }
}
