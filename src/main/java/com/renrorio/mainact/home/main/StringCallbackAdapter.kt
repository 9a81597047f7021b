/*
 * Lets a callback taking a nullable string stand where a non-null string callback is expected,
 * forwarding the value unchanged.
 */
package com.renrorio.mainact.home.main

internal class StringCallbackAdapter(val callback: Function1<String?, Unit>) : Function1<String, Unit> {
  override fun invoke(str: String) {
    callback.invoke(str)
  }
}
