/*
 * Switches DebugFlags.debugModeEnabled off each time it is invoked.
 */
package com.renrorio.util.debug.developer

internal object DisableDeveloperModeAction : () -> Unit {
    override fun invoke() {
        DebugFlags.debugModeEnabled = false
    }
}
