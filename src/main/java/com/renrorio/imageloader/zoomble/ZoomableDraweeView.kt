package com.renrorio.imageloader.zoomble

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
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
        createGestureController().also { it.onTransformChanged = { invalidate() } }
    }

    private var lengthBig: Boolean? = null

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
        canvas.restoreToCount(saveCount)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (zoomingEnabled && zoomableController.onTouchEvent(event)) {
            return true
        }
        return super.onTouchEvent(event)
    }
}
