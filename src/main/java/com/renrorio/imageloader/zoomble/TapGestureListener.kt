/*
 * A double tap clears any zoom above 1 or else doubles the image about the tap point; the tap is
 * always consumed.
 */
package com.renrorio.imageloader.zoomble

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Taps on a ZoomableDraweeView (setTapListener); a double tap zooms in to twice the size and back.
 */
open class TapGestureListener(private val view: ZoomableDraweeView) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val controller = view.zoomableController
        if (controller.scale > 1f) {
            controller.reset()
        } else {
            // setScale replaces the whole matrix and fires no callback, hence the direct
            // invalidate.
            controller.transform.setScale(2f, 2f, e.x, e.y)
            view.invalidate()
        }
        return true
    }
}
