/*
 * A ZoomableDraweeView with zooming switched on at construction, driven by a
 * GestureZoomableController. That controller is built from a TransformGestureHandler over a
 * MultiTouchDetector. Its only constructor takes attributes, as inflating from layout XML
 * requires.
 */
package com.renrorio.imageloader.custom

import android.content.Context
import android.util.AttributeSet
import com.renrorio.touch.gesture.MultiTouchDetector
import com.renrorio.touch.gesture.TransformGestureHandler
import com.renrorio.imageloader.zoomble.GestureZoomableController
import com.renrorio.imageloader.zoomble.ZoomableController
import com.renrorio.imageloader.zoomble.ZoomableDraweeView

class FitBigImageZoombleDraweeView(context: Context, attr: AttributeSet?) : ZoomableDraweeView(context, attr) {


    init {
        zoomingEnabled = true
    }

    /**
     * Each call builds a new controller, detector and handler.
     */
    override fun createGestureController(): ZoomableController {
        return GestureZoomableController(TransformGestureHandler(MultiTouchDetector()))
    }
}
