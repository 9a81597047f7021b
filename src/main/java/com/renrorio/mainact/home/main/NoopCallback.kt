/*
 * Zero-argument callback that does nothing; RequestHomeMainView passes it as the completion.
 */
package com.renrorio.mainact.home.main

internal object NoopCallback : Function0<Unit> {
  override fun invoke() {
  }
}
