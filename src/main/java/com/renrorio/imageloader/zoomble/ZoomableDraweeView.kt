/*
 * Draws its image through the controller's matrix. Every touch goes first to an optional tap
 * detector and then to the controller, and the superclass handles whatever the controller does not
 * consume. Subclasses can swap the controller through createGestureController.
 */
package com.renrorio.imageloader.zoomble

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.facebook.drawee.view.SimpleDraweeView
import com.renrorio.touch.gesture.MultiTouchDetector
import com.renrorio.touch.gesture.TransformGestureHandler

/**
 * A drawee view whose image zooms and moves with the fingers (see GestureZoomableController).
 */
open class ZoomableDraweeView(context: Context, attrs: AttributeSet?) : SimpleDraweeView(context, attrs) {

    var zoomingEnabled = true

    val zoomableController: ZoomableController by lazy {
        // Built on first use and wired so that every transform change redraws the view.
        createGestureController().also { it.onTransformChanged = { invalidate() } }
    }

    private var lengthBig: Boolean? = null

    private var tapDetector: GestureDetector? = null

    /** single tap, double tap and long press on the image */
    fun setTapListener(listener: TapGestureListener) {
        tapDetector = GestureDetector(context, listener)
    }

    /** shows the image at the given zoom, its top at the view's top (a long image filling the width) */
    fun setNormalScale(scale: Float) {
        // setScale replaces the matrix. With width 1080 and scale 2, x maps to 2x - 540 and y maps
        // to 2y, so the centre column and the top edge stay put. Before layout the width is 0.
        zoomableController.transform.setScale(scale, scale, width / 2f, 0f)
        invalidate()
    }

    /** whether the image's top is at (or below) the view's top, so a drag down may dismiss it */
    fun isLengthTop0(): Boolean {
        val values = FloatArray(9)
        zoomableController.transform.getValues(values)
        // After setNormalScale the Y translation is 0, so this holds until a drag moves the image
        // up.
        return values[Matrix.MTRANS_Y] >= 0f
    }

    protected open fun createGestureController(): ZoomableController {
        return GestureZoomableController(TransformGestureHandler(MultiTouchDetector()))
    }

    /** whether the image is taller than the view at full width; null until set */
    fun isLengthBig(): Boolean? = lengthBig

    fun setLengthBig(lengthBig: Boolean) {
        this.lengthBig = lengthBig
        zoomableController.reset()
    }

    override fun onDraw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.concat(zoomableController.transform)
        super.onDraw(canvas)
        // Restoring to the saved count keeps the zoom matrix out of any later drawing on this
        // canvas.
        canvas.restoreToCount(saveCount)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        tapDetector?.onTouchEvent(event)
        if (zoomingEnabled && zoomableController.onTouchEvent(event)) {
            return true
        }
        return super.onTouchEvent(event)
    }
}
