/*
 * Returns true when DebugFlags.strictModeEnabled is off, the inverse of DeveloperStateQuery.
 */
package com.renrorio.util.debug.developer

internal object DeveloperDisabledQuery : () -> Boolean {
    override fun invoke(): Boolean {
        return !DebugFlags.strictModeEnabled
    }
}
