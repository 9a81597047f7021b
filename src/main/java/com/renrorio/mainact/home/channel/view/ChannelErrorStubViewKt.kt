/*
 * An Anko DSL builder that creates a ChannelErrorStubView, runs the caller's init block on it,
 * then attaches it to the enclosing ViewManager.
 */
package com.renrorio.mainact.home.channel.view

import android.view.ViewGroup
import android.view.ViewManager

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.channelErrorStubView(init: ChannelErrorStubView.() -> Unit): ChannelErrorStubView{
    // A theme of 0 means no style wrapping, so the view uses the parent's context as is.
    val channelErrorStubView = ChannelErrorStubView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    return channelErrorStubView.apply {
        init.invoke(channelErrorStubView)
        // Parents other than a ViewGroup or AnkoContext cannot receive the view, so an
        // AnkoException is thrown after init has already run.
        when (this@channelErrorStubView) {
            is ViewGroup -> this@channelErrorStubView.addView(this)
            is AnkoContext<*> -> this@channelErrorStubView.addView(this, null)
            else -> throw AnkoException("${this@channelErrorStubView} is the wrong parent")
        }
    }

}
