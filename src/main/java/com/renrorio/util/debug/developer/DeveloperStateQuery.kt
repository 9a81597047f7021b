/*
 * Returns the current value of DebugFlags.strictModeEnabled, read fresh on every call.
 */
package com.renrorio.util.debug.developer

internal object DeveloperStateQuery : () -> Boolean {
    override operator fun invoke(): Boolean {
        return DebugFlags.strictModeEnabled
    }
}
