/*
 * Lets Anko layouts create a ChannelHotEmptyStubView with no theme and configure it through an
 * init block.
 */
@file:JvmName("ChannelHotEmptyStubViewKt")

package com.renrorio.mainact.home.channel.view

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.channelHotEmptyStubView(init: ChannelHotEmptyStubView.() -> Unit): ChannelHotEmptyStubView {
    return ankoView({ ChannelHotEmptyStubView(it) }, 0) { init() }
}
