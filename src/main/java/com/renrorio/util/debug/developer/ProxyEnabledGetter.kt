/*
 * Returns DebugFlags.logEnabled, which EnableProxyAction sets to true.
 */
package com.renrorio.util.debug.developer

object ProxyEnabledGetter: () -> Boolean {
    override fun invoke(): Boolean {
        return DebugFlags.logEnabled
    }
}
