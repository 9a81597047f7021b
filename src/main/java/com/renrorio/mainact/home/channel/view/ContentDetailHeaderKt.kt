/*
 * Anko DSL builder that creates a ContentDetailHeader with theme 0, adds it to the parent and
 * applies init.
 */
@file:JvmName("ContentDetailHeaderKt")

package com.renrorio.mainact.home.channel.view

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.contentDetailHeader(init: ContentDetailHeader.() -> Unit): ContentDetailHeader {
    return ankoView( { ContentDetailHeader(it) }, theme = 0, init = init)
}
