/*
 * Stand-in for Anko's design views (org.jetbrains.anko.design), which no registry serves:
 * CoordinatorLayout (AndroidX) and Material's AppBarLayout and CollapsingToolbarLayout, each with
 * `lparams` giving a child that layout's params.
 */
package org.jetbrains.anko.design

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _CoordinatorLayout(ctx: Context) : CoordinatorLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: CoordinatorLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = CoordinatorLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _AppBarLayout(ctx: Context) : AppBarLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: AppBarLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = AppBarLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _CollapsingToolbarLayout(ctx: Context) : CollapsingToolbarLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: CollapsingToolbarLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = CollapsingToolbarLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

inline fun ViewManager.coordinatorLayout(init: _CoordinatorLayout.() -> Unit = {}): CoordinatorLayout =
    ankoView({ _CoordinatorLayout(it) }, 0, init)

inline fun Context.coordinatorLayout(init: _CoordinatorLayout.() -> Unit = {}): CoordinatorLayout =
    ankoView({ _CoordinatorLayout(it) }, 0, init)

/** On an activity the layout becomes its content view. */
inline fun Activity.coordinatorLayout(init: _CoordinatorLayout.() -> Unit = {}): CoordinatorLayout =
    ankoView({ _CoordinatorLayout(it) }, 0, init)

/**
 * Anko also offers appBarLayout and collapsingToolbarLayout on Context and Activity; here they
 * exist only inside a parent.
 */
inline fun ViewManager.appBarLayout(init: _AppBarLayout.() -> Unit = {}): AppBarLayout =
    ankoView({ _AppBarLayout(it) }, 0, init)

inline fun ViewManager.collapsingToolbarLayout(init: _CollapsingToolbarLayout.() -> Unit = {}): CollapsingToolbarLayout =
    ankoView({ _CollapsingToolbarLayout(it) }, 0, init)
