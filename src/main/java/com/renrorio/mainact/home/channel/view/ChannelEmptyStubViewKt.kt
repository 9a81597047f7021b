@file:JvmName("ChannelEmptyStubViewKt")

package com.renrorio.mainact.home.channel.view

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

// 给ViewManager创建ChannelEmptyStubView 子类的扩展函数
inline fun ViewManager.channelEmptyStubView(init: ChannelEmptyStubView.() -> Unit) =
    ankoView({ ChannelEmptyStubView(it) }, 0, init)
