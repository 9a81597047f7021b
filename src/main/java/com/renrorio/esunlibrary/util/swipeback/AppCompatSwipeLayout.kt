/*
 * A FrameLayout that hands touch dispatch, interception, scrolling, nested-scroll callbacks and
 * swipe settings to a SwipeLayoutHelper subclass. Every constructor runs init with a swipe
 * direction, which defaults to DIRECTION_LEFT_TO_RIGHT. init builds an
 * AutoCloseSoftInputSwipeLayoutHelper that uses this view as both host and delegate, and applies a
 * 100f shadow elevation. dispatchTouchEvent lets the helper choose which event reaches the
 * children, or swallow it. mHelper is lateinit, so members that use it are valid only after init,
 * which every constructor calls first.
 */
package com.renrorio.esunlibrary.util.swipeback

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingParent2

class AppCompatSwipeLayout : FrameLayout, SwipeLayoutHelper.SwipeLayoutDelegate, NestedScrollingParent2 {

    /**
     * Assigned once in init. Every public member here reads or forwards to it, so the view keeps
     * no swipe state of its own.
     */
    internal lateinit var mHelper: SwipeLayoutHelper
    /**
     * Holds the elevation last passed to the helper's setShadowEffect, from init or
     * setMaxElevation.
     */
    private var mMaxElevation: Float = 0.toFloat()

    /**
     * Not stored here: both get and set go straight to the helper.
     */
    public var autoScrollDuration: Int
        get() = mHelper.autoScrollDuration
        set(duration) {
            mHelper.autoScrollDuration = duration
        }
    /**
     * The two constructors without a direction use DIRECTION_LEFT_TO_RIGHT. The other two take a
     * direction and pass it through unchanged.
     */
    constructor(context: Context) : super(context) {
        init(DIRECTION_LEFT_TO_RIGHT)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(DIRECTION_LEFT_TO_RIGHT)
    }

    constructor(context: Context, swipeDirection: Int) : super(context) {
        init(swipeDirection)
    }

    constructor(context: Context, attrs: AttributeSet, swipeDirection: Int) : super(context, attrs) {
        init(swipeDirection)
    }

    /**
     * Creates the helper before the first elevation call, because setShadowEffect needs mHelper to
     * be initialised.
     */
    private fun init(swipeDirection: Int) {
        val ctx = context
        mHelper = AutoCloseSoftInputSwipeLayoutHelper(ctx, this, swipeDirection, this)
        mMaxElevation = 100.0f
        mHelper.setShadowEffect(mMaxElevation)
    }

    override fun addSwipeListener(l: OnSwipeListener) {
        mHelper.addSwipeListener(l)
    }

    fun autoReset() {
        mHelper.reset()
    }

    override fun computeScroll() {
        mHelper.computeScroll()
    }

    fun dismiss() {
        mHelper.dismiss()
    }

    /**
     * A null event throws at the !! check. If the helper returns null, it has consumed the event:
     * children never see it and true is returned.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val swipeEvent = mHelper.dispatchTouchEvent(event!!)
        return if (swipeEvent != null) {
            super.dispatchTouchEvent(swipeEvent)
        } else {
            true
        }
    }

    override fun generateLayoutParams(width: Int, height: Int): ViewGroup.LayoutParams {
        return FrameLayout.LayoutParams(width, height)
    }

    /**
     * true if "swipable", false if "not swipable"
     */
    public fun isSwipable(): Boolean {
        return mHelper.isSwipable()
    }

    /**
     * Whether to steal a gesture from the children is decided by the helper alone.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return mHelper.onInterceptTouchEvent(ev)
    }

    /**
     * All NestedScrollingParent2 callbacks are forwarded unchanged, so the helper can react to
     * scrolls from nested children.
     */
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return mHelper.onNestedFling(target, velocityX, velocityY, consumed)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        mHelper.onNestedPreScroll(target, dx, dy, consumed, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        mHelper.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        mHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return mHelper.onStartNestedScroll(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        mHelper.onStopNestedScroll(target, type)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return mHelper.onTouchEvent(ev)
    }

    override fun removeSwipeListener(l: OnSwipeListener) {
        mHelper.removeSwipeListener(l)
    }

    /**
     * The helper gets the request before the default FrameLayout handling runs.
     */
    override fun requestApplyInsets() {
        mHelper.requestApplyInsets()
        super.requestApplyInsets()
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun sendCancelEvent() {
        // Dispatches a synthetic ACTION_CANCEL at (0,0) through super. This bypasses the helper's
        // dispatchTouchEvent and ends the gesture the children were tracking.
        super.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
    }

    fun setAllScreenSwipable(enable: Boolean) {
        mHelper.setAllScreenSwipable(enable)
    }

    fun setInterpolator(interpolator: Interpolator) {
        mHelper.setInterpolator(interpolator)
    }

    /**
     * Stores the value and applies it to the helper at once.
     */
    fun setMaxElevation(elevation: Float) {
        mMaxElevation = elevation
        mHelper.setShadowEffect(elevation)
    }

    public fun setNestedSwipable(enable: Boolean) {
        mHelper.setNestedSwipable(enable)
    }

    fun setStatusBarColor(color: Int) {
        mHelper.setStatusBarColor(color)
    }

    fun setSwipable(swipable: Boolean) {
        mHelper.setSwipable(swipable)
    }

    /**
     * Takes one of the companion constants below.
     */
    fun setSwipeDirection(swipeDirection: Int) {
        mHelper.swipeDirection = swipeDirection
    }

    companion object {

        /**
         * Direction values accepted by the constructors and setSwipeDirection.
         */
        const val DIRECTION_LEFT_TO_RIGHT = 0
        const val DIRECTION_TOP_TO_BOTTOM = 1
    }
}
