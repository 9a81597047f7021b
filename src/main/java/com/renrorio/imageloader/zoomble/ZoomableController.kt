/*
 * The contract between ZoomableDraweeView and its zoom logic: the view forwards its touches and
 * draws with transform.
 */
package com.renrorio.imageloader.zoomble

import android.graphics.Matrix
import android.view.MotionEvent

/**
 * The zoom state of a ZoomableDraweeView: takes the view's touches and keeps the transform its
 * image is drawn with.
 */
interface ZoomableController {

    /** the transform the image is drawn with, the identity when not zoomed */
    val transform: Matrix

    /** called when the transform changed, so the view redraws */
    var onTransformChanged: (() -> Unit)?

    /** the current zoom, 1 when not zoomed */
    val scale: Float

    /**
     * Returning true means the event was consumed, and the view then skips its superclass
     * handling.
     */
    fun onTouchEvent(event: MotionEvent): Boolean

    /** back to the unzoomed image */
    fun reset()
}
