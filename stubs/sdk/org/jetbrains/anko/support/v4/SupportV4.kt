/*
 * Stand-in for Anko's support-v4 views (org.jetbrains.anko.support.v4), which no registry serves:
 * AndroidX NestedScrollView and ViewPager with `lparams` for their children.
 * Obfuscated name: g.a.a.E.a.nestedScrollView = nestedScrollView.
 */
package org.jetbrains.anko.support.v4

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _NestedScrollView(ctx: Context) : NestedScrollView(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _ViewPager(ctx: Context) : ViewPager(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: ViewPager.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = ViewPager.LayoutParams().apply {
            this.width = width
            this.height = height
            init()
        }
        return this
    }
}

inline fun ViewManager.nestedScrollView(init: _NestedScrollView.() -> Unit = {}): NestedScrollView =
    ankoView({ _NestedScrollView(it) }, 0, init)

inline fun Context.nestedScrollView(init: _NestedScrollView.() -> Unit = {}): NestedScrollView =
    ankoView({ _NestedScrollView(it) }, 0, init)

inline fun ViewManager.viewPager(init: _ViewPager.() -> Unit = {}): ViewPager =
    ankoView({ _ViewPager(it) }, 0, init)
