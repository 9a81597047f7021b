/*
 * Anko builder that adds a RecommandItemView to the current layout, with no theme, and runs init
 * on it.
 */
package com.renrorio.mainact.home.channel.view

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.recommandItemView(init:  RecommandItemView.() -> Unit): RecommandItemView {
    return ankoView({ RecommandItemView(it) }, 0, init)
}
