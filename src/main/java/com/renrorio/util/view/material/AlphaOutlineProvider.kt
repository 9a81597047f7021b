/*
 * Gives a view an outline equal to its bounds whose alpha follows the view's elevation. The
 * elevation is divided by a maximum elevation, passed through an interpolator and multiplied by a
 * maximum alpha, and this is redone each time the framework asks for the outline.
 */
package com.renrorio.util.view.material

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

import androidx.core.view.ViewCompat

/**
 * @Class  : AlphaOutlineProvider
 * @Description : 通过自定义 ViewOutlineProvider 根据 View 的 elevation 改变轮廓透明度
 */
class AlphaOutlineProvider constructor(
    private val mInterpolator: Interpolator,
    private val mMaxElevation: Int,
    private val mMaxBackgroundAlpha: Float
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        ViewOutlineProvider.BOUNDS.getOutline(view, outline)
        outline.alpha =
            (mInterpolator.getInterpolation(ViewCompat.getElevation(view) / mMaxElevation) * mMaxBackgroundAlpha)
    }

    companion object {
        /**
         * Shared default: elevation 10 gives ratio 10/20 = 0.5, a default deceleration curve turns
         * it into 0.75, and 0.75 × 50/255 gives an alpha of about 0.147.
         */
        val DEFAULT = AlphaOutlineProvider(
            DecelerateInterpolator(),
            20,
            50 / 255f

        )
    }
}
