/*
 * Empty completion callback, passed by BroadcastStateRequest when it restarts the home view
 * request.
 */
package com.renrorio.mainact.home.main

internal object NoopCallbackAlt : Function0<Unit> {
  override fun invoke() {
  }
}
