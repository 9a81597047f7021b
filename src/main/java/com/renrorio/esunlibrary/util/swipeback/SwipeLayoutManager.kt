/*
 * Keeps a main-thread stack of weak references to SwipeSupportActivity, in attach order, so a
 * swiping activity can find the one beneath it. onActivityAttach pushes each activity. When
 * swiping is allowed, it also registers a listener that puts a translucent black background on the
 * decor view during a swipe and fades it as progress grows. onActivityDetach removes an activity's
 * newest entry. findActivityBeforeGiven walks down from the target to the nearest live,
 * non-finishing activity, and clearUp prunes entries whose activity was collected.
 */
package com.renrorio.esunlibrary.util.swipeback

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * 1. 单例
 * 2. attach detatch
 * 3. find last swipe layout
 */
object SwipeLayoutManager {

    /**
     * Checked first in onActivityAttach and onActivityDetach. While false, both return without
     * touching the stack.
     */
    private val sEnable = true

    /**
     * Ordered oldest to newest. Weak references let activities be collected, so any entry's
     * referent may be null.
     */
    private val sGlobalSwipableLayout = LinkedList<WeakReference<SwipeSupportActivity>>()

    /**
     * 0: fully transparent
     * FF:fully opaque
     */
    private const val MAX_ALPHA = 0xc0

    /**
     * Linear, so background alpha falls in direct proportion to progress.
     */
    internal val sAlphaInterpolator = LinearInterpolator()

    /**
     * Throws IllegalStateException off the main thread. The LinkedList has no locking.
     */
    private fun checkThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "call from wrong thread" }
    }

    /**
     * Removes every entry for the activity, while onActivityDetach removes only the newest.
     */
    @JvmStatic
    fun cleanCurrent(swipeSupportActivity: SwipeSupportActivity) {
        // a new WeakReference never equals a stored one, so match on the referent
        sGlobalSwipableLayout.removeAll { it.get() === swipeSupportActivity }
    }

    @JvmStatic
    fun clearAll() {
        sGlobalSwipableLayout.clear()
    }

    private fun clearUp() {
        sGlobalSwipableLayout.removeAll { it.get() == null }
    }

    /**
     * Uses only the newest entry of the target. Example: with stack [A, B finishing, C] and target
     * C, B is skipped and A's swipeLayout is returned. The result is null if the target is missing
     * or nothing live and non-finishing lies below it.
     */
    internal fun findActivityBeforeGiven(targetActivity: SwipeSupportActivity): AppCompatSwipeLayout? {
        val activities = sGlobalSwipableLayout
        for (index in activities.size - 1 downTo 1) {
            val ref = activities[index]

            if (ref.get() === targetActivity) {
                // find our target activity
                for (idx in index - 1 downTo 0) {
                    val activity = activities[idx].get() ?: continue

                    if (activity.isFinishing) {
                        continue
                    }

                    // found!
                    return activity.swipeLayout
                }

                return null
            }
        }

        return null
    }

    /**
     * Index 0 is never checked, so an activity found only at the bottom gives -1.
     */
    private fun findLastActivity(targetActivity: SwipeSupportActivity): Int {
        val activities = sGlobalSwipableLayout
        for (index in activities.size - 1 downTo 1) {
            val ref = activities[index]

            if (ref.get() === targetActivity) {
                // find our target activity
                return index
            }
        }

        return -1
    }

    internal fun onActivityDetach(targetActivity: SwipeSupportActivity) {
        if (!sEnable) {
            return
        }

        checkThread()

        val index = findLastActivity(targetActivity)
        if (index > -1) {
            sGlobalSwipableLayout.removeAt(index)
        }
    }

    /**
     * Only prunes collected entries; callers run it before a swipe, on new intent and on finish.
     */
    internal fun setInVisibleExceptLast2ViewWithGivingActivity(targetActivity: SwipeSupportActivity) {
        clearUp()
    }

    fun onActivityAttach(targetActivity: SwipeSupportActivity) {
        if (!sEnable) {
            return
        }

        checkThread()

        val swipeLayout = targetActivity.swipeLayout
        // The listener needs a layout, a non-finishing activity and allowSwipeBackInternal. The
        // activity is pushed to the stack in every case.
        if (swipeLayout != null && !targetActivity.isFinishing &&
            targetActivity.allowSwipeBackInternal()) {

            // BLACK (0xFF000000) ANDed with 0xC0000000 gives black at alpha 0xC0.
            val navBg = ColorDrawable(Color.BLACK and -0x40000000)
            val decorView: View = targetActivity.window.decorView!!

            val lastActivityStatus = object : OnSwipeListener {

                // Set at swipe start and cleared at the end. While null, the other callbacks leave
                // the background alone.
                var lastSwipeLayout: AppCompatSwipeLayout? = null
                // Once true, the bounds check is not repeated on later swipes.
                var scaleChecked: Boolean = false

                // Succeeds only if this layout's bounds contain the lower one's. Example: self
                // (0,0,1080,1920) and last (0,100,1080,1920) give true.
                private fun checkCanScale(): Boolean {
                    val last = lastSwipeLayout ?: return false

                    scaleChecked = true

                    val self = swipeLayout
                    return if (self.top <= last.top && self.left <= last.left &&
                        self.right >= last.right && self.bottom >= last.bottom) {
                        true
                    } else false
                }

                override fun onSwipeCancelled() {
                    val layout = lastSwipeLayout
                    if (layout != null) {
                        navBg.alpha = 0
                        decorView.background = navBg
                    }

                    lastSwipeLayout = null
                }

                override fun onSwipeCompleted() {
                    val layout = lastSwipeLayout
                    if (layout != null) {
                        navBg.alpha = 0
                        decorView.background = navBg
                        // Leaves the stack once swiped out; a cancelled swipe keeps it there.
                        onActivityDetach(targetActivity)
                    }

                    lastSwipeLayout = null
                }

                override fun onSwipeStarted() {
                    lastSwipeLayout = findActivityBeforeGiven(targetActivity)

                    if (lastSwipeLayout != null) {
                        // If the bounds check fails, the listener drops itself and runs the cancel
                        // path, so later swipes get no background.
                        if (!scaleChecked && !checkCanScale()) {
                            swipeLayout.removeSwipeListener(this)
                            onSwipeCancelled()
                            return
                        }

                        setInVisibleExceptLast2ViewWithGivingActivity(targetActivity)

                        // Each swipe starts fully dimmed at MAX_ALPHA.
                        decorView.background = navBg
                        navBg.alpha = MAX_ALPHA
                    }
                }

                override fun onSwiping(progress: Float, translationX: Float) {
                    val layout = lastSwipeLayout
                    if (layout != null) {
                        // Example: progress 0.5 gives 192 × 0.5 = 96, and progress 1 gives 0.
                        navBg.alpha = (MAX_ALPHA * (1 - sAlphaInterpolator.getInterpolation(progress))).toInt()
                    }
                }

                // The background is reset on completion or cancellation, not on release.
                override fun onSwipeRelease(willBeDismiss: Boolean) {}
            }

            swipeLayout.addSwipeListener(lastActivityStatus)
        }

        sGlobalSwipableLayout.add(WeakReference(targetActivity))
    }

    /**
     * Prunes only when the activity has a non-bottom entry.
     */
    fun onActivityNewIntent(activity: SwipeSupportActivity) {
        if (findLastActivity(activity) >= 0) {
            setInVisibleExceptLast2ViewWithGivingActivity(activity)
        }
    }

    fun startFinish(activity: SwipeSupportActivity) {
        setInVisibleExceptLast2ViewWithGivingActivity(activity)
    }
}
