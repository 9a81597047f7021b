/*
 * A GridView that overrides the nested-scrolling child methods, forwarding each one to a single
 * helper built with this view, and turns nested scrolling on in every constructor. Dispatch, query
 * and enable calls all pass through that one field, so the view keeps no nested-scrolling state of
 * its own.
 */
package com.renrorio.util.view.pullrefreshlistview

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView
import androidx.core.g.g_2
import androidx.core.g.h

/**
 * 可嵌套在其它Scrolling View中的GridView
 */
class NestedGridViewCompat : GridView, g_2 {

    /**
     * Kotlin runs the helper's property initializer after super() and before this body, so setting
     * isNestedScrollingEnabled here already reaches the helper through the overridden setter.
     */
    constructor(pContext: Context) : super(pContext) {
        isNestedScrollingEnabled = true
    }

    constructor(pContext: Context, pAttrs: AttributeSet) : super(pContext, pAttrs) {
        isNestedScrollingEnabled = true
    }

    constructor(pContext: Context, pAttrs: AttributeSet, pDefStyle: Int) : super(pContext, pAttrs, pDefStyle) {
        isNestedScrollingEnabled = true
    }

    /**
     *
     * 配合父View的Nested效果
     *
     */
    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return mNestedScrollingChildHelper.a(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return mNestedScrollingChildHelper.b(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return mNestedScrollingChildHelper.c(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return mNestedScrollingChildHelper.f(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    /**
     * NestedScrolling Helper
     */
    private val mNestedScrollingChildHelper: h  = h(this)

    override fun hasNestedScrollingParent(): Boolean {
        return mNestedScrollingChildHelper.j()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return mNestedScrollingChildHelper.l()
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        mNestedScrollingChildHelper.m(enabled)
    }

    /**
     * Only the axes come from the caller; the second argument is fixed at 0 here, and
     * stopNestedScroll passes the same 0.
     */
    override fun startNestedScroll(axes: Int): Boolean {
        return mNestedScrollingChildHelper.n(axes, 0)
    }

    override fun stopNestedScroll() {
        mNestedScrollingChildHelper.o(0)
    }
}
