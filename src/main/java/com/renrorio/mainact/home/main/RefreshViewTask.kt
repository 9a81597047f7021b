/*
 * Suspend step that runs the callback only for a non-null key. It then always asks the view to
 * refresh with that key, including when the key is null.
 */
package com.renrorio.mainact.home.main

import com.renrorio.esunlibrary.util.future.FutureScope

internal class RefreshViewTask(val key: String?, val callback: Function0<Unit>, val view: HomeMainActivityPresenter.ActionProvider) : suspend (FutureScope, Unit) -> Unit {
  override suspend fun invoke(scope: FutureScope, t: Unit) {
    if (key != null) {
      callback.invoke()
    }
    view.refreshView(key)
  }
}
