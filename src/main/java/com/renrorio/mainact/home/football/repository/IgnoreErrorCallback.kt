/*
 * Error handler that drops the exception and changes no state.
 */
package com.renrorio.mainact.home.football.repository

object IgnoreErrorCallback : Function1<Exception, Unit> {
    override fun invoke(e: Exception) {
    }
}
