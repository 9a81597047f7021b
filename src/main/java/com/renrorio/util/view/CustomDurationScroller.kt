/*
 * Scroller that multiplies the duration passed to startScroll by a factor, 3.0 unless
 * setScrollDurationFactor changes it.
 */
package com.renrorio.util.view

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * 增加Scroller的滑动时间
 */
class CustomDurationScroller : Scroller {

    private var scrollFactor = 3.0//动画时间倍率

    constructor(context: Context) : super(context)
    constructor(context: Context, interpolator: Interpolator) : super(context, interpolator)

    fun setScrollDurationFactor(scrollFactor: Double) {
        this.scrollFactor = scrollFactor
    }

    /**
     * E.g. a requested 250 ms at factor 3.0 runs 750 ms; toInt truncates, so 333 at 1.5 gives 499.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, (duration * scrollFactor).toInt())
    }
}
