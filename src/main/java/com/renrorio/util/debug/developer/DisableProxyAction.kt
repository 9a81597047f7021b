/*
 * Clears DebugFlags.logEnabled synchronously, then hands a new DisableProxyTask to future through
 * a DisableProxyLauncher.
 */
package com.renrorio.util.debug.developer

import com.renrorio.esunlibrary.util.future.future

object DisableProxyAction: () -> Unit {
    override fun invoke() {
        DebugFlags.logEnabled = false
        val task = DisableProxyTask()
        future(DisableProxyLauncher(task::invoke))
    }
}
