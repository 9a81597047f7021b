/*
 * Stand-in for Anko's custom-view builders (org.jetbrains.anko.custom), which no registry serves:
 * make a view with a factory in the parent's context (wrapped for a theme other than 0), run its
 * init block, then add it to the parent.
 */
package org.jetbrains.anko.custom

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun <T : View> Context.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(this, theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

/** On an activity the built view becomes its content view. */
inline fun <T : View> Activity.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(this, theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun <reified T : View> ViewManager.customView(theme: Int = 0, init: T.() -> Unit): T =
    ankoView({ AnkoInternals.initiateView(it, T::class.java) }, theme, init)

inline fun <reified T : View> Context.customView(theme: Int = 0, init: T.() -> Unit): T =
    ankoView({ AnkoInternals.initiateView(it, T::class.java) }, theme, init)
