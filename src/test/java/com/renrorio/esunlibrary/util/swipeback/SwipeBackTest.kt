package com.renrorio.esunlibrary.util.swipeback

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.renrorio.mainact.personnal.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Swiping a screen back from its left edge, over the screen below it. */
@RunWith(RobolectricTestRunner::class)
class SwipeBackTest {

    /** A swipe let go early keeps the screen on the stack: its next swipe darkens the page below again. */
    @Test
    fun aSwipeLetGoEarlyLeavesTheNextSwipeItsBackdrop() {
        Robolectric.buildActivity(PermissionActivity::class.java).setup().visible()
        val top = Robolectric.buildActivity(PermissionActivity::class.java).setup().visible().get()
        val layout = top.swipeLayout!!
        val backdrop = { (top.window.decorView.background as? ColorDrawable)?.alpha ?: 0 }
        // slowly from the left edge, 80 px to the right
        fun swipe() {
            val t = SystemClock.uptimeMillis()
            for ((i, x) in listOf(5f, 40f, 80f).withIndex()) {
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, 200f, 0))
            }
        }

        swipe()
        assertTrue(backdrop() > 0)
        layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis() + 1500, MotionEvent.ACTION_UP, 80f, 200f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        layout.computeScroll()
        assertEquals(0, backdrop())

        swipe()
        assertTrue(backdrop() > 0)
    }
}
