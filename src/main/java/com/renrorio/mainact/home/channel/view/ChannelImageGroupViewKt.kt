/*
 * Lets Anko layouts create a ChannelImageGroupView with no theme and configure it through an init
 * block.
 */
@file:JvmName("ChannelImageGroupViewKt")

package com.renrorio.mainact.home.channel.view

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

fun ViewManager.channelImageGroupView(init: ChannelImageGroupView.() -> Unit): ChannelImageGroupView {
    return ankoView({ ChannelImageGroupView(it) }, 0) { init() }
}
