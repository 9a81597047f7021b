/*
 * Turns any exception into a null result for a nullable-string callback.
 */
package com.renrorio.mainact.home.main

internal class ExceptionCallbackAdapter(val callback: Function1<String?, Unit>) : Function1<Exception, Unit> {
  override fun invoke(ignored: Exception) {
    callback.invoke(null)
  }
}
