/*
 * Draws a filled pie slice inside the largest square centred in the view, swept in proportion to
 * progress over max. setProgress applies decreases and the first increase immediately. Each later
 * increase builds a new n running from the current or in-flight value to the target, and its
 * callback writes progress and requests a redraw. executeRunnableAfterAnimationFinish reads the
 * same valueAnimator field, so it defers the runnable only while that instance reports w() as
 * true.
 */
package com.renrorio.util.view.gallery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import e.f.a.a
import e.f.a.b_2
import e.f.a.n

class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    private val mPaint = Paint()
    private var max = 100
    private var progress: Int = 0
    private var isInitValue = true
    private var valueAnimator: n? = null

    // Progress converted to degrees of the full circle
    private val progressD: Int get() = progress * 360 / max

    init {
        this.mPaint.strokeWidth = 5f
        this.mPaint.color = Color.parseColor("#92c2d3")
        this.mPaint.isAntiAlias = true
        mPaint.setShadowLayer(10.0f, 0.0f, 2.0f, 0xff000000.toInt())
    }
    /**
     * If valueAnimator exists and its w() returns true, the runnable is placed in the
     * onAnimationEnd override of a b_2 subclass passed to a(). In every other case, including when
     * no increase has been applied yet, it runs at once on the caller's thread.
     */
    fun executeRunnableAfterAnimationFinish(runnable: Runnable) {
        valueAnimator?.also {
            if (it.w()) {
                it.a(object : b_2() {
                    override fun onAnimationEnd(animation: a) {
                        super.onAnimationEnd(animation)
                        runnable.run()
                    }
                })
                return
            }
        }
        runnable.run()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.TRANSPARENT)

        val width = measuredWidth
        val height = measuredHeight

        // Example: a 300 by 200 view gives min 200, so the square spans 50 to 250 horizontally and
        // 0 to 200 vertically.
        val min = Math.min(width, height)

        val l = (width - min) / 2
        val t = (height - min) / 2
        val r = l + min
        val b = t + min
        val rectF = RectF(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat())

        // progressD truncates, so 25 of 100 gives a 90-degree slice; once it reaches 360, the full
        // circle is drawn with transparent paint.
        if (progressD < 360) {
            this.mPaint.color = Color.parseColor("#92c2d3")
            // Start angle 180 is the nine o'clock position, and the sweep goes clockwise;
            // useCenter true closes the arc through the centre, giving a pie slice.
            canvas.drawArc(rectF, 180f, progressD.toFloat(), true, this.mPaint)
        } else {
            this.mPaint.color = Color.TRANSPARENT
            canvas.drawArc(rectF, 180f, 360f, true, this.mPaint)
        }
    }

    fun setMax(number: Int) {
        max = number
        invalidate()
    }

    fun setProgress(progress: Int) {
        // Zero leaves the stored progress unchanged and only redraws.
        if (progress == 0) {
            invalidate()
            return
        }
        if (progress <= this.progress) {
            this.progress = progress
            invalidate()
            return
        }
        // The first increase after construction jumps straight to its value instead of animating.
        if (this.isInitValue) {
            this.isInitValue = false
            this.progress = progress
            invalidate()
            return
        }
        var start = this.progress
        // If the previous instance still reports w() true, the new run starts from its u() value
        // instead of the stored progress, and the old instance is cancelled first.
        valueAnimator?.also {
            if (it.w()) {
                start = it.u() as Int
                it.cancel()
            }
        }

        val values = intArrayOf(start, progress)
        valueAnimator = n().apply {
            this.z(values)
            // Each callback copies u() into progress and uses postInvalidate, which may be called
            // off the UI thread.
            this.p { animation ->
                this@CircleProgressView.progress = animation.u() as Int
                postInvalidate()
            }
            d()
        }

    }
}
