/*
 * Callbacks for a swipe's start, progress, release, completion and cancellation.
 */
package com.renrorio.esunlibrary.util.swipeback

interface OnSwipeListener {

    fun onSwipeStarted()

    fun onSwipeCompleted()

    fun onSwipeCancelled()

    /**
     * `0 <= progress <= 1`
     */
    fun onSwiping(progress: Float, translationX: Float)

    fun onSwipeRelease(willBeDismiss: Boolean)
}
