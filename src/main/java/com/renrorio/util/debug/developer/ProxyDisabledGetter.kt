/*
 * True while DebugFlags.logEnabled is false, the state DisableProxyAction sets.
 */
package com.renrorio.util.debug.developer

object ProxyDisabledGetter : () -> Boolean {
    override fun invoke(): Boolean {
        return ! DebugFlags.logEnabled
    }
}
