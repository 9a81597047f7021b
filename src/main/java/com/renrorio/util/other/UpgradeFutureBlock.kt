/*
 * Wraps a suspending upgrade action so it can be passed wherever a plain (FutureScope) -> Unit
 * block is expected.
 */
package com.renrorio.util.other

import com.renrorio.esunlibrary.util.future.FutureScope

/**
 * Adapts the upgrade check to the (FutureScope) -> Unit shape that future() takes, and runs it on
 * the io dispatcher.
 */
class UpgradeFutureBlock(
        private val action: suspend (FutureScope, Unit) -> Unit
) : (FutureScope) -> Unit {
    /**
     * The action's second argument is Unit because it is given as io's result callback.
     */
    override fun invoke(scope: FutureScope) {
        scope.io(resultAction = action)
    }
}
