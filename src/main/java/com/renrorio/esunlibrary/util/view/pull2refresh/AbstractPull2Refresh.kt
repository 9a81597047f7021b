/*
 * Turns a two-child CoordinatorLayout into a pull-to-refresh container: child 0 is laid out just
 * above the top edge as the header, child 1 as the content, and a downward pull is shown by making
 * scrollY negative. Touch-driven vertical nested scrolls from descendants are claimed in
 * onStartNestedScroll; onNestedScroll feeds leftover downward movement into the pull, and
 * onNestedPreScroll takes back upward movement. On release, mOffsetHelper reports through its
 * callback, which fires listeners, changes its state and starts mScroller, and computeScroll then
 * steps the offset each frame. The view also acts as a nested scrolling child, passing scrolls and
 * flings on to its own parent.
 */
package com.renrorio.esunlibrary.util.view.pull2refresh

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.OverScroller
import androidx.annotation.CallSuper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.esunlibrary.util.view.material.OverScrollHelper

abstract class AbstractPull2Refresh @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CoordinatorLayout(context, attrs), NestedScrollingChild {

    companion object {
        private const val MAX_CHILDREN = 2
    }

    /**
     * Backing field for nestedScrollChildHelper; it is filled on first access, which already
     * happens in init.
     */
    private var mHelper: NestedScrollingChildHelper? = null
    /**
     * True when super, the parent chain or the over-scroll helper took the gesture; it is combined
     * with mAcceptBySelf in onStartNestedScroll's return value.
     */
    private var mAcceptByOther = true
    /**
     * True only for touch-type, purely vertical nested scrolls accepted in onStartNestedScroll; it
     * gates all pull handling and is cleared by releaseInternal.
     */
    private var mAcceptBySelf = false
    /**
     * Being a set, a listener added twice is notified only once per event.
     */
    private val mListener = mutableSetOf<OnRefreshListener>()
    /**
     * The first access both builds this listener and registers it in mListener; it forwards each
     * event to whichever DSL lambda is currently set.
     */
    private val mDslListener: OnRefreshListener by lazy {
        val listener = object : OnRefreshListener {
            override fun onDrag(progress: Float) {
                mOnDragDsl?.invoke(progress)
            }

            override fun onRefresh() {
                mOnRefreshDsl?.invoke()
            }

            override fun onRefreshCompleted() {
                mOnRefreshCompleteDsl?.invoke()
            }
        }
        this@AbstractPull2Refresh.addOnRefreshListener(listener)
        listener
    }
    /**
     * Set when action 16 arrives; while true, a downward pull in state 0 does not move to state 1.
     * A new gesture owned by this view clears it.
     */
    private var mHasFinishRefresh = false
    /**
     * False while this view owns a finger gesture. If action 16 arrives while it is false, no
     * animation back is started.
     */
    private var mRelease = true
    private val mOverScrollHelper = OverScrollHelper(context, this)
    private val mScroller = OverScroller(context, DecelerateInterpolator())
    private lateinit var mOffsetHelper: RefreshScrollHelper
    private var mOnRefreshDsl: (() -> Unit)? = null
    private var mOnRefreshCompleteDsl: (() -> Unit)? = null
    private var mOnDragDsl: ((Float) -> Unit)? = null

    init {
        // The callback below is the only place where refresh listeners fire and animations start;
        // doRefresh, performRefreshCompleted and releaseInternal all end up here through
        // mOffsetHelper.
        mOffsetHelper = RefreshScrollHelper(getDp2Px(100), getDp2Px(200),
            object : RefreshScrollHelper.ScrollerCallback {
                override fun handleScrollEvent(scrollInfo: RefreshScrollHelper.ScrollInfo) {
                    // Animates only when requested and the positions differ, so a fromY of 120 and
                    // a toY of 120 gives no animation.
                    var isNeedSmoothScroll = scrollInfo.animation && scrollInfo.fromY - scrollInfo.toY != 0
                    // 8 starts the refresh, 16 finishes it
                    when (scrollInfo.action) {
                        8 -> {
                            // Listeners run before the state becomes 2, which isRefreshing counts
                            // as refreshing.
                            performCallbackOnRefresh()
                            mOffsetHelper.markState(2)
                        }
                        16 -> {
                            mHasFinishRefresh = true
                            performCallbackRefreshCompleted()
                            // Overrides the flag above, so the content stays under a finger that
                            // is still down.
                            isNeedSmoothScroll = mRelease
                            mOffsetHelper.markState(0)
                        }
                        64 -> {
                            mOffsetHelper.markState(2)
                        }
                        128 -> {
                            mOffsetHelper.markState(0)
                        }
                    }
                    if (isNeedSmoothScroll) {
                        mScroller.abortAnimation()
                        // For fromY 200 and toY 0 this scrolls by -200 over 300 ms; computeScroll
                        // reads currY on each frame.
                        mScroller.startScroll(
                            0,
                            scrollInfo.fromY,
                            0,
                            scrollInfo.toY - scrollInfo.fromY,
                            300
                        )
                        ViewCompat.postInvalidateOnAnimation(this@AbstractPull2Refresh)
                    }
                }

            })
        mOverScrollHelper.overScrollType = 2
        nestedScrollChildHelper.setNestedScrollingEnabled(true)
        isChildrenDrawingOrderEnabled = true
    }

    /**
     * Reports only the vertical axis as the axes of the nested scroll in progress.
     */
    override fun getNestedScrollAxes(): Int {
        return ViewCompat.SCROLL_AXIS_VERTICAL
    }

    private val nestedScrollChildHelper: NestedScrollingChildHelper
        get() {
            var helper = mHelper
            if (helper == null) {
                helper = NestedScrollingChildHelper(this)
                mHelper = helper
            }
            return helper
        }

    /**
     * Places child 1 at the top, centred horizontally inside the padding and margins at its
     * measured size. The cast throws if its layout params are not MarginLayoutParams.
     */
    private fun layoutContent() {
        val content = getContentView() ?: return
        if (content.visibility == View.GONE) {
            return
        }
        val mlp = content.layoutParams as MarginLayoutParams
        val dest = Rect()
        val measuredWidth = content.measuredWidth
        val measuredHeight = content.measuredHeight
        val left = paddingLeft + mlp.leftMargin
        val top = paddingTop + mlp.topMargin
        // The right edge is the full width minus right padding and margin; for width 400,
        // padding 10 and margins 0 this gives right = 390.
        val right = this.measuredWidth - paddingRight - mlp.rightMargin
        val bottom = this.measuredHeight - paddingBottom - mlp.bottomMargin
        Gravity.apply(
            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
            measuredWidth,
            measuredHeight,
            Rect(left, top, right, bottom),
            dest,
            0
        )
        content.layout(dest.left, dest.top, dest.right, dest.bottom)
    }

    /**
     * Places child 0 in the band from -height to 0 across the full width, ignoring padding, so it
     * is only visible once scrollY is negative. For a 120 px header, top is -120 and bottom is 0.
     */
    private fun layoutHeader() {
        val header = getRefreshView() ?: return
        if (header.visibility == View.GONE) {
            return
        }
        val dest = Rect()
        val measuredWidth = header.measuredWidth
        val measuredHeight = header.measuredHeight
        val left = 0
        val top = -measuredHeight
        val right = this.measuredWidth
        val bottom = 0
        Gravity.apply(
            Gravity.CENTER_HORIZONTAL,
            measuredWidth,
            measuredHeight,
            Rect(left, top, right, bottom),
            dest,
            0
        )
        header.layout(dest.left, dest.top, dest.right, dest.bottom)
    }

    /**
     * Does nothing unless both children exist and the offset is non-zero. A positive offset means
     * upward movement and is negated for the helper; the amount the helper actually applies is
     * taken out of consumed[1]. For example, a realDy of -30 raises consumed[1] by 30.
     */
    private fun offsetHeaderAndContentBy(offset: Int, consumed: IntArray?) {
        val header = getRefreshView()
        val content = getContentView()
        if (offset != 0 && content != null && header != null) {
            val realDy = mOffsetHelper.offset(-offset)
            consumed?.let {
                it[1] -= realDy
            }
            if (realDy != 0) {
                val offset = mOffsetHelper.currentOffset
                // An offset of 150 gives a scrollY of -150, which shifts the header and content
                // down by 150 px.
                scrollY = -offset
                // Progress is the offset divided by the threshold; for example, an offset of 50
                // with a threshold of 100 gives 0.5.
                performCallbackOnDrag(offset * 1f / mOffsetHelper.refreshThreshHold)
            }
        }
    }

    /**
     * Turns an absolute target into a delta: a current offset of 200 and a target of 150 give 50,
     * which the method above negates to -50.
     */
    private fun offsetHeaderAndContentTo(offset: Int) {
        offsetHeaderAndContentBy(mOffsetHelper.currentOffset - offset, null)
    }

    private fun performCallbackOnDrag(progress: Float) {
        mListener.forEach {
            it.onDrag(progress)
        }
    }

    private fun performCallbackOnRefresh() {
        mListener.forEach {
            it.onRefresh()
        }
    }

    private fun performCallbackRefreshCompleted() {
        mListener.forEach {
            it.onRefreshCompleted()
        }
    }

    @JvmOverloads
    fun doRefresh(animation: Boolean = true) {
        // Posted, so the helper runs later from the view's message queue rather than during the
        // caller.
        post {
            mOffsetHelper.refresh(animation)
        }
    }

    fun performRefreshCompleted() {
        // After one second, the view counts as released, so the reset can animate back and the
        // parent may intercept touches again.
        postDelayed({
            mRelease = true
            mOffsetHelper.reset()
            parent?.requestDisallowInterceptTouchEvent(false)
        }, 1000L)
    }

    /**
     * Advances both the over-scroll helper and this view's own scroller, and keeps scheduling
     * frames until the scroller finishes.
     */
    override fun computeScroll() {
        mOverScrollHelper.computeScroll()
        if (mScroller.computeScrollOffset()) {
            offsetHeaderAndContentTo(mScroller.currY)
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private fun releaseInternal() {
        // mRelease is set before mOffsetHelper.release so that a completion reported during
        // release sees the released state and animates back.
        parent?.requestDisallowInterceptTouchEvent(false)
        mRelease = true
        mOffsetHelper.release()
        mAcceptBySelf = false
    }

    fun getContentView(): View? = if (childCount > 1) getChildAt(1) else null

    /**
     * Acts only when content already exists, and then a null value simply removes it. With fewer
     * than two children, nothing changes.
     */
    fun setContentView(value: View?) {
        if (childCount > 1) {
            removeViewAt(1)
            value?.let {
                addView(it, 1)
            }
        }
    }

    protected fun getRefreshView(): View? = if (childCount > 0) getChildAt(0) else null

    fun addOnRefreshListener(callback: OnRefreshListener) {
        mListener.add(callback)
    }

    fun removeOnRefreshListener(callback: OnRefreshListener) {
        mListener.remove(callback)
    }

    /**
     * Each DSL setter replaces the previous lambda of its kind, so only one of each is kept.
     */
    fun onRefresh(onRefresh: () -> Unit) {
        mOnRefreshDsl = onRefresh
        // Adds the internal listener again in case it was cleared; the set ignores repeats.
        addOnRefreshListener(mDslListener) // 保证初始化内部监听器
    }

    fun onRefreshComplete(onRefreshComplete: () -> Unit) {
        mOnRefreshCompleteDsl = onRefreshComplete
        addOnRefreshListener(mDslListener) // 保证初始化内部监听器
    }

    fun onDrag(onDrag: (Float) -> Unit) {
        mOnDragDsl = onDrag
        addOnRefreshListener(mDslListener) // 保证初始化内部监听器
    }

    /**
     * States 2 and 4 both count as refreshing.
     */
    fun isRefreshing(): Boolean =
        mOffsetHelper.currentState == 4 || mOffsetHelper.currentState == 2

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // This check runs before the add, so a third child passes here; onViewAdded then throws
        // once it has been added.
        if (childCount > MAX_CHILDREN) {
            throw IllegalArgumentException()
        }
        super.addView(child, index, params)
    }

    override fun onViewAdded(child: View?) {
        if (childCount > MAX_CHILDREN) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Drops every listener and lambda. A later DSL setter re-registers the internal listener, but
     * listeners added through addOnRefreshListener must be added again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mListener.clear()
        mOnDragDsl = null
        mOnRefreshDsl = null
        mOnRefreshCompleteDsl = null
    }


    @CallSuper
    override fun onNestedScrollAccepted(child: View, target: View, nestedScrollAxes: Int, type: Int) {
        super.onNestedScrollAccepted(child, target, nestedScrollAxes, type)
        mOverScrollHelper.onNestedScrollAccepted(child, target, nestedScrollAxes, type)
        // A new touch gesture owned by this view stops any running animation and marks the pull as
        // held.
        if (mAcceptBySelf && type == ViewCompat.TYPE_TOUCH) {
            mScroller.abortAnimation()
            mHasFinishRefresh = false
            mRelease = false
        }
    }

    @CallSuper
    override fun onNestedPreScroll(target: View, dxSrc: Int, dySrc: Int, consumed: IntArray, type: Int) {
        consumed[0] = 0
        consumed[1] = 0
        // Consumption runs in order: super first, then the parent, then an upward leftover (dy3 >
        // 0) that shrinks the pull. Whatever remains goes to the over-scroll helper.
        super.onNestedPreScroll(target, dxSrc, dySrc, consumed, type)
        val dx2 = dxSrc - consumed[0]
        val dy2 = dySrc - consumed[1]
        dispatchNestedPreScroll(dx2, dy2, consumed, null)
        val dx3 = dx2 - consumed[0]
        val dy3 = dy2 - consumed[1]
        if (mAcceptBySelf && type == ViewCompat.TYPE_TOUCH) {
            // Touching during a refresh (state 2) moves to state 4.
            if (mOffsetHelper.currentState == 2) {
                mOffsetHelper.markState(4)
            }
            if (dy3 > 0) {
                offsetHeaderAndContentBy(dy3, consumed)
            }
        }
        mOverScrollHelper.onNestedPreScroll(target, dx3, dy3, consumed, type)
    }

    @CallSuper
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        // Passes the scroll to the parent before the pull logic, and stops the parent from
        // intercepting touches during the gesture.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null)
        parent?.requestDisallowInterceptTouchEvent(true)
        var selfDy = dyUnconsumed
        if (mAcceptBySelf && type == ViewCompat.TYPE_TOUCH) {
            // Only a negative leftover (a downward pull past the top) feeds the pull. All of it is
            // taken here, so the over-scroll helper receives 0.
            if (selfDy < 0) {
                when (mOffsetHelper.currentState) {
                    0 -> {
                        if (!mHasFinishRefresh) {
                            mOffsetHelper.markState(1)
                        }
                    }
                    2 -> {
                        mOffsetHelper.markState(4)
                    }
                }
                offsetHeaderAndContentBy(selfDy, null)
                selfDy = 0
            }
        }
        mOverScrollHelper.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, selfDy, type)
    }

    @CallSuper
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // A fling counts as consumed if either super or the parent consumes it.
        return super.onNestedPreFling(target, velocityX, velocityY) || dispatchNestedPreFling(velocityX, velocityY)
    }

    @CallSuper
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return super.onNestedFling(target, velocityX, velocityY, consumed) ||
                dispatchNestedFling(velocityX, velocityY, consumed)
    }

    @CallSuper
    override fun onStopNestedScroll(target: View, type: Int) {
        super.onStopNestedScroll(target, type)
        // Ends this view's own nested scroll with its parent, then lets mOffsetHelper decide the
        // outcome through releaseInternal if the gesture was owned.
        stopNestedScroll()
        mOverScrollHelper.onStopNestedScroll(target, type)
        if (mAcceptBySelf && type == ViewCompat.TYPE_TOUCH) {
            releaseInternal()
        }
    }

    @CallSuper
    override fun onStartNestedScroll(
        child: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // When super accepts, it returns early and mAcceptBySelf keeps its previous value.
        if (super.onStartNestedScroll(child, target, nestedScrollAxes, type)) {
            mAcceptByOther = true
            return true
        }
        mAcceptByOther = startNestedScroll(nestedScrollAxes)
        mAcceptByOther = mOverScrollHelper.onStartNestedScroll(child, target, nestedScrollAxes, type)

        // Each new start resets the released state before ownership is decided.
        releaseInternal()

        // Requires exactly the vertical axis, so a gesture reporting both axes is not taken.
        mAcceptBySelf = childCount <= MAX_CHILDREN &&
                type == ViewCompat.TYPE_TOUCH &&
                nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
        return mAcceptByOther || mAcceptBySelf
    }

    /**
     * Only the header and content are placed here; CoordinatorLayout's own child layout is not
     * invoked.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutHeader()
        layoutContent()
    }

    override fun isNestedScrollingEnabled(): Boolean = nestedScrollChildHelper.isNestedScrollingEnabled()

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollChildHelper.setNestedScrollingEnabled(enabled)
    }

    /**
     * Nested scrolls started or stopped through these overrides always use TYPE_TOUCH.
     */
    override fun startNestedScroll(axes: Int): Boolean =
        nestedScrollChildHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH)

    override fun stopNestedScroll() = nestedScrollChildHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH)

    override fun hasNestedScrollingParent(): Boolean = nestedScrollChildHelper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean =
        nestedScrollChildHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
            offsetInWindow
        )

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean = nestedScrollChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        nestedScrollChildHelper.dispatchNestedPreFling(velocityX, velocityY)

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean = nestedScrollChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
}
