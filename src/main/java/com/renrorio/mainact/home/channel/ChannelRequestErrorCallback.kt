/*
 * Turns an optional callback into a failure handler that ignores the exception.
 */
package com.renrorio.mainact.home.channel

internal class ChannelRequestErrorCallback(private val onDone: (() -> Unit)?) : Function1<Exception, Unit> {

    override fun invoke(p1: Exception) {
        onDone?.invoke()
    }
}
