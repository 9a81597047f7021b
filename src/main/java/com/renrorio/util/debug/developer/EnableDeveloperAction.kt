/*
 * Sets DebugFlags.strictModeEnabled, which DeveloperStateQuery then reports as true.
 */
package com.renrorio.util.debug.developer

internal object EnableDeveloperAction : () -> Unit {
    override fun invoke() {
        DebugFlags.strictModeEnabled = true
    }
}
