/*
 * Draws a rounded rectangle with a blurred drop shadow. setBounds shrinks the drawn rectangle so
 * the shadow fits inside the bounds, and draw paints the shadow pass and then the fill on that
 * same rectangle. setShadowDrawable installs it as a view's background.
 */
package com.renrorio.util.view.shadowdrawble

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.ViewCompat

/**
 * 圆角背景加阴影：阴影由 Paint.setShadowLayer 画出（视图用软件层）
 */
class ShadowDrawable(private val bgColor: Int, private val shapeRadius: Int, shadowColor: Int,
                     private val shadowRadius: Int, private val offsetX: Int, private val offsetY: Int) : Drawable() {
    private val mShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.TRANSPARENT
        setShadowLayer(shadowRadius.toFloat(), offsetX.toFloat(), offsetY.toFloat(), shadowColor)
    }
    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = bgColor }
    private var mRect = RectF()

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        // Example: bounds 0,0,100,100 with shadowRadius 10 and offset (4, 6) give the rectangle
        // 6,4,86,84. Shifted by the offset and blurred by 10, the shadow then reaches 0 to 100 on
        // both axes.
        super.setBounds(left, top, right, bottom)
        // 阴影占去四周 shadowRadius，偏移的一侧再多让出偏移量
        mRect = RectF((left + shadowRadius - offsetX).toFloat(), (top + shadowRadius - offsetY).toFloat(),
                (right - shadowRadius - offsetX).toFloat(), (bottom - shadowRadius - offsetY).toFloat())
    }

    override fun draw(canvas: Canvas) {
        // The shadow pass comes first so the fill drawn after it covers the shadow under the shape
        // and leaves only the fringe around it.
        canvas.drawRoundRect(mRect, shapeRadius.toFloat(), shapeRadius.toFloat(), mShadowPaint)
        canvas.drawRoundRect(mRect, shapeRadius.toFloat(), shapeRadius.toFloat(), mBgPaint)
    }

    /**
     * Alpha and color filter reach only the fill paint; the shadow paint keeps its own settings.
     */
    override fun setAlpha(alpha: Int) {
        mBgPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mBgPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        @JvmStatic
        fun setShadowDrawable(view: View, bgColor: Int, shapeRadius: Int, shadowColor: Int, shadowRadius: Int, offsetX: Int, offsetY: Int) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            ViewCompat.setBackground(view, ShadowDrawable(bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY))
        }
    }
}
