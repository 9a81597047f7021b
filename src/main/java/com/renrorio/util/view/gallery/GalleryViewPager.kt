/*
 * Wraps ViewPager so that a mostly vertical downward drag longer than threshold pixels is claimed
 * by this view instead of going to its children. IllegalArgumentException thrown by ViewPager's
 * own touch handling is swallowed. One GestureDetector receives events from both interception and
 * touch handling.
 */
package com.renrorio.util.view.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

internal class GalleryViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private val threshold = 100
    private val listener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            // e2.y minus e1.y over 100 means the finger has moved more than 100 pixels down from
            // the initial down event.
            return if (distanceY > distanceX && e2!!.y!! - e1!!.y!! > threshold) {
                true
            } else false
        }
    }
    private val mGestureDetector: GestureDetector

    init {
        mGestureDetector = GestureDetector(context, listener)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A true return intercepts the gesture, so later events go to onTouchEvent instead of to
        // the children.
        return if (mGestureDetector.onTouchEvent(ev)) {
            true
        } else try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            return false
        }

        // The result from ViewPager is discarded; the return value comes from the detector alone.
        return mGestureDetector.onTouchEvent(ev)
    }
}
