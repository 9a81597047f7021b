/*
 * Clears DebugFlags.strictModeEnabled; EnableDeveloperAction sets it again.
 */
package com.renrorio.util.debug.developer

internal object DisableDeveloperAction : () -> Unit {
    override fun invoke() {
        DebugFlags.strictModeEnabled = false
    }
}
