/*
 * Suspend block that only waits 300 milliseconds without blocking the thread, ignoring its scope
 * and input.
 */
package com.renrorio.mainact.home.main

import com.renrorio.esunlibrary.util.future.FutureScope
import kotlinx.coroutines.delay

internal class DelayBeforeLoad : suspend (FutureScope, Unit) -> Unit {
  override suspend fun invoke(scope: FutureScope, t: Unit) {
    delay(300)
  }
}
