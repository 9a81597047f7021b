package com.renrorio.mainact.home.channel.view

import android.view.ViewGroup
import android.view.ViewManager
import g.a.a.D.a
import g.a.a.f_2
import g.a.a.h

public inline fun ViewManager.channelPageDefaultAndEmptySwitchView(init: ChannelPageDefaultAndEmptySwitchView.() -> Unit): ChannelPageDefaultAndEmptySwitchView {
    val context = a.f(a.c(this), 0)
    val view = ChannelPageDefaultAndEmptySwitchView(context)
    // The init block runs before the view is attached, so settings applied inside it are in place
    // before the parent sees the view.
    view.init()
    when (this) {
        is ViewGroup -> addView(view)
        is f_2 -> addView(view, null)
        else -> throw h("$this is the wrong parent")
    }
    return view
}
