/*
 * Adapts a suspending FutureScope-receiver action into a plain callback that runs it inside the
 * scope's io block.
 */
package com.renrorio.util.other

import com.renrorio.esunlibrary.util.future.FutureScope

class IoFutureLambdaW(private val action: suspend FutureScope.(Unit) -> Unit) : ((FutureScope) -> Unit) {
    override fun invoke(it: FutureScope) {
        it.io { unit ->
            action.invoke(this, unit)
        }
    }
}
