/*
 * Turns an optional callback into a like-success handler that ignores the response.
 */
package com.renrorio.mainact.home.channel

internal class ThumbUpSuccessCallback(private val onDone: (() -> Unit)?) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        onDone?.invoke()
    }
}
