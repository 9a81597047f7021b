/*
 * Wraps a suspend task reference as the callback type future takes, passing it to the scope's io
 * as resultAction.
 */
package com.renrorio.util.debug.developer

import com.renrorio.esunlibrary.util.future.FutureScope

class DisableProxyLauncher(
        private val action: suspend (FutureScope, Unit) -> Unit
): (FutureScope) -> Unit{
    override fun invoke(scope: FutureScope) {
        scope.io(resultAction = action)
    }

}
