/*
 * Anko DSL builder that adds a ChannelItemView, configured by init, to any ViewManager.
 */
package com.renrorio.mainact.home.channel.view

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.channelItemView(init: ChannelItemView.() -> Unit) = ankoView({ ChannelItemView(it) }, 0, init)
