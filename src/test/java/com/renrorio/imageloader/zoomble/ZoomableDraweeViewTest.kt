/*
 * Pinches a ZoomableDraweeView with hand-built two-finger MotionEvents and reads the scale from
 * its controller's transform matrix. The first gesture widens the finger span to zoom in and shows
 * the scale is clamped at 3 and kept after the fingers lift. The second gesture narrows the span
 * so the scale falls below 1, which resets the transform to identity. Fresco must be initialized
 * before the view is built.
 */
package com.renrorio.imageloader.zoomble

import android.graphics.Matrix
import android.os.SystemClock
import android.view.MotionEvent
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ZoomableDraweeViewTest {

    /**
     * Every pointer sits at y 100 with id equal to its index, so only the x gaps set the span. The
     * down time and event time are the same.
     */
    private fun event(action: Int, vararg xs: Float): MotionEvent {
        val ids = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 100f } }
        val t = SystemClock.uptimeMillis()
        return MotionEvent.obtain(t, t, action, xs.size, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    /**
     * Returns the x scale factor of the current transform.
     */
    private fun scale(view: ZoomableDraweeView): Float {
        val values = FloatArray(9)
        view.zoomableController.transform.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    /** A pinch zooms up to 3 times and stays; pinching back below 1 puts the image back. */
    @Test
    fun pinchZoomsWithinOneToThreeAndBelowOneResets() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        val view = ZoomableDraweeView(app, null)
        // Sets pointer index 1 in the action bits, so the event is the second finger going down or
        // up.
        val pointerDown = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        val pointerUp = MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100f))
        view.onTouchEvent(event(pointerDown, 100f, 200f))
        // The span goes from 100 (100 to 200) to 200 (50 to 250), so the scale doubles to 2.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50f, 250f))
        assertEquals(2f, scale(view), 0.01f)
        // A span of 400 would be 4 times the start, but the scale stops at 3.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0f, 400f))
        assertEquals(3f, scale(view), 0.01f)
        view.onTouchEvent(event(pointerUp, 0f, 400f))
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 0f))
        assertEquals(3f, scale(view), 0.01f)

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100f))
        // The second pinch starts at 3x with a span of 300. Moving to 200 and 250 gives a span of
        // 50, a factor of 1/6, which goes below 1, so lifting the finger resets the image.
        view.onTouchEvent(event(pointerDown, 100f, 400f))
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200f, 250f))
        view.onTouchEvent(event(pointerUp, 200f, 250f))
        assertEquals(1f, scale(view), 0.01f)
        assertEquals(true, view.zoomableController.transform.isIdentity)
    }
}
