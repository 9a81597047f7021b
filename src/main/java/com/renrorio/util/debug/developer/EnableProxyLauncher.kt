/*
 * Passes the wrapped suspend task to the given scope's io as resultAction, matching the callback
 * type future takes.
 */
package com.renrorio.util.debug.developer

import com.renrorio.esunlibrary.util.future.FutureScope

class EnableProxyLauncher(
        private val action: suspend (FutureScope, Unit) -> Unit
) : (FutureScope) -> Unit {
    override fun invoke(scope: FutureScope) {
        scope.io(resultAction = action)
    }
}
