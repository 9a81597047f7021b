/*
 * This is an Anko DSL builder that creates the switch view from layout code and attaches it to the
 * enclosing ViewGroup or AnkoContext.
 */
package com.renrorio.mainact.home.channel.view

import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException

public inline fun ViewManager.channelPageDefaultAndEmptySwitchView(init: ChannelPageDefaultAndEmptySwitchView.() -> Unit): ChannelPageDefaultAndEmptySwitchView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val view = ChannelPageDefaultAndEmptySwitchView(context)
    // The init block runs before the view is attached. Other ViewManager types throw
    // AnkoException, and the view that was built is dropped.
    view.init()
    when (this) {
        is ViewGroup -> addView(view)
        is AnkoContext<*> -> addView(view, null)
        else -> throw AnkoException("$this is the wrong parent")
    }
    return view
}
