/*
 * Draws a pull-to-refresh indicator: an icon bitmap centered in the view, with a stroked arc
 * around it whose sweep follows a progress value. setProcess clamps that progress and scales the
 * whole view with it. setCouldRotate starts a redraw loop in which onDraw turns the arc a further
 * 10 degrees each frame. The bitmap is decoded once into a companion field and shared by every
 * instance.
 */
package com.renrorio.util.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renrorio.mesportstore.R
import com.renrorio.util.other.AsyncTaskRunner

class RefreshAnimView : View {
    private var couldRotate = false
    internal var angle = 10
    private var process = 0.1f
    private val picPaint = Paint()
    private val paint: Paint
    private val newCanvas: Canvas
    private val rectF: RectF

    fun setCouldRotate(couldRotate: Boolean) {
        this.couldRotate = couldRotate
        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * Values below 0.5 store 0.5 at half scale, values from 0.5 up to 0.92 set the scale to the
     * value itself, and 0.92 or more stores 0.92 at full scale. For example, 0.7 gives scale 0.7
     * and an arc of 252 degrees.
     */
    fun setProcess(process: Float) {
        this.process = process
        if (process >= 0.5f) {
            if (process >= 0.92f) {
                scaleX = 1f
                scaleY = 1f
                this.process = 0.92f
            } else {
                scaleX = process
                scaleY = process
                this.process = process
            }
        } else {
            scaleX = 0.5f
            scaleY = 0.5f
            this.process = 0.5f
        }
        ViewCompat.postInvalidateOnAnimation(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        picPaint.style = Paint.Style.STROKE
        paint = Paint()
        paint.color = ContextCompat.getColor(getContext(), R.color.color_ffba00)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3.0f
        paint.isAntiAlias = true
        newCanvas = Canvas()
        rectF = RectF()
        scaleX = 0.5f
        scaleY = 0.5f
        // Only the first instance decodes the bitmap; later ones reuse it.
        if (sBitmap == null) {
            sBitmap = BitmapFactory.decodeResource(resources, R.drawable.pull_refresh_icon)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!(sBitmap == null || sBitmap!!.isRecycled)) {
            canvas.drawBitmap(sBitmap!!, ((this.width - sBitmap!!.width) / 2).toFloat(), ((this.height - sBitmap!!.height) / 2).toFloat(), picPaint)
        }
        // The rotation is applied after the bitmap is drawn, so only the arc turns. Posting
        // another invalidate repeats this every frame until couldRotate is false.
        if (couldRotate) {
            angle += 10
            canvas.rotate(angle.toFloat(), (this.width / 2).toFloat(), (this.height / 2).toFloat())
            ViewCompat.postInvalidateOnAnimation(this)
        }
        val bitmap = sBitmap
        if (bitmap != null) {
            // The arc bounds are the bitmap's centered rectangle grown by 8 px on each side.
            rectF[((this.width - bitmap.width) / 2 - 8).toFloat(), ((this.height - bitmap.height) / 2 - 8).toFloat(), ((this.width + bitmap.width) / 2 + 8).toFloat()] = ((this.height + bitmap.height) / 2 + 8).toFloat()
            // The sweep starts at 0 degrees; at the 0.92 cap it reaches 331.2 degrees, so a gap
            // always stays open.
            canvas.drawArc(rectF, 0.0f, process * 360.0f, false, paint)
        }
        super.onDraw(canvas)
    }

    companion object {
        private var sBitmap: Bitmap? = null
    }
}
