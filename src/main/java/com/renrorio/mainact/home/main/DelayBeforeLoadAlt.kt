/*
 * Suspend step that pauses 300 milliseconds by suspending, using neither its scope nor its input.
 */
package com.renrorio.mainact.home.main

import com.renrorio.esunlibrary.util.future.FutureScope
import kotlinx.coroutines.delay

internal class DelayBeforeLoadAlt : suspend (FutureScope, Unit) -> Unit {
  override suspend fun invoke(scope: FutureScope, t: Unit) {
    delay(300)
  }
}
