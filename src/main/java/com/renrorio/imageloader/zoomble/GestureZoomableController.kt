/*
 * Snapshots the transform when a gesture begins and rebuilds it from that snapshot on every
 * update. When the gesture ends, it snaps back to identity if the zoom is 1 or less. Every change
 * is reported through onTransformChanged.
 */
package com.renrorio.imageloader.zoomble

import android.graphics.Matrix
import android.view.MotionEvent
import com.renrorio.touch.gesture.TransformGestureHandler

/**
 * Zooms by pinching and moves by dragging, from the gesture handler's scale and translation;
 * the scale stays between 1 and maxScale, and at 1 the image goes back to its place.
 */
open class GestureZoomableController(private val gestureHandler: TransformGestureHandler) :
    ZoomableController, MaxScaleController, TransformGestureHandler.TransformListener {

    override var maxScale = 3f

    override val scale: Float
        get() = scaleOf(transform)

    override val transform = Matrix()
    override var onTransformChanged: (() -> Unit)? = null

    private val previousTransform = Matrix()
    private val values = FloatArray(9)

    init {
        gestureHandler.setListener(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestureHandler.onTouchEvent(event)

    override fun reset() {
        gestureHandler.reset()
        previousTransform.reset()
        transform.reset()
        onTransformChanged?.invoke()
    }

    override fun onTransformBegin(handler: TransformGestureHandler) {
        previousTransform.set(transform)
    }

    override fun onTransformUpdate(handler: TransformGestureHandler) {
        // Starting from the snapshot means the handler's scale and translation act as totals since
        // the gesture began, not as increments.
        transform.set(previousTransform)
        val scale = scaleOf(previousTransform)
        // Example: a snapshot scale of 2 and a pinch factor of 2 give 4, which is clamped to
        // maxScale 3, so postScale applies 1.5 about the start centre.
        val wanted = (scale * handler.getScale()).coerceIn(1f, maxScale)
        transform.postScale(wanted / scale, wanted / scale, handler.getStartCenterX(), handler.getStartCenterY())
        transform.postTranslate(handler.getTranslationX(), handler.getTranslationY())
        onTransformChanged?.invoke()
    }

    override fun onTransformEnd(handler: TransformGestureHandler) {
        if (scaleOf(transform) <= 1f) {
            transform.reset()
            onTransformChanged?.invoke()
        }
    }

    /**
     * MSCALE_X equals the zoom because only uniform scales and translations are applied; values is
     * a shared scratch array.
     */
    private fun scaleOf(matrix: Matrix): Float {
        matrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }
}
