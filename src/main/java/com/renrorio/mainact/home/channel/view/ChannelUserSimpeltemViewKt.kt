/*
 * Anko DSL builder that creates a ChannelUserSimpeltemView with theme 0, adds it to the parent and
 * applies init.
 */
@file:JvmName("ChannelUserSimpeltemViewKt")

package com.renrorio.mainact.home.channel.view

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.channelUserSimpleItem(init: ChannelUserSimpeltemView.() -> Unit): ChannelUserSimpeltemView {
    return ankoView( { ChannelUserSimpeltemView(it) }, theme = 0, init = init)
}
