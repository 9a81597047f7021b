/*
 * Adapter that, given a FutureScope, hands its stored suspend block to that scope's io launcher.
 */
package com.renrorio.mainact.home.main

import com.renrorio.esunlibrary.util.future.FutureScope

class LaunchOnIoFuture(val block: suspend (FutureScope, Unit) -> Any?) : Function1<FutureScope, Unit> {
  override fun invoke(scope: FutureScope) {
    scope.io(block = block)
  }
}
