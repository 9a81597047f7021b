/*
 * Sets DebugFlags.logEnabled first, so ProxyEnabledGetter reads true at once, then launches
 * EnableProxyTask via future.
 */
package com.renrorio.util.debug.developer

import com.renrorio.esunlibrary.util.future.future

object EnableProxyAction: () -> Unit {
    override fun invoke() {
        DebugFlags.logEnabled = true
        val task = EnableProxyTask()
        future(EnableProxyLauncher(task::invoke))
    }
}
