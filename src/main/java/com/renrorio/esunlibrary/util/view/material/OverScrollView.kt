/*
 * A FrameLayout that acts as a nested-scrolling parent and hands the nested scroll callbacks and
 * computeScroll to an OverScrollHelper. During measure, each content child is wrapped in a private
 * NestedScrollView subclass. Content children are those whose gravity is not exactly LEFT, TOP,
 * RIGHT or BOTTOM. The wrappers are tracked by weak reference so that a rebuild, triggered when
 * fillViewPort changes, can unwrap and rewrap them. Children with one of the four edge gravities
 * are laid out just outside this view's bounds, centred on the other axis. Scroll position changes
 * are passed to an optional listener.
 */
package com.renrorio.esunlibrary.util.view.material

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.renrorio.esunlibrary.R
import java.lang.ref.WeakReference
import java.util.LinkedList

open class OverScrollView : FrameLayout, NestedScrollingParent2 {
    fun setOnScrollChangeListener(scrollChangeListener: OverScrollChangeListener) {
        mScrollChangeListener = scrollChangeListener
    }

    /**
     * 测量时是否填充视口区域
     */
    var fillViewPort: Boolean = false
        set(fillViewPort) {
            // Only a real change schedules a rebuild, so assigning the current value again does
            // not re-wrap the content or request a layout.
            if (field != fillViewPort) {
                field = fillViewPort
                // onMeasure reads and clears this flag; the wrappers also read fillViewPort during
                // their own measure.
                mRebuildCoordinateScrollView = true
                requestLayout()
            }
        }
    private var mNestedScrollingParentHelper: NestedScrollingParentHelper? = null
    private var mScrollChangeListener: OverScrollChangeListener? = null
    /**
     * 下次测量时是否重建包裹子视图的滚动视图
     */
    private var mRebuildCoordinateScrollView: Boolean = false
    /**
     * Lookups compare get() by identity, so an entry whose wrapper has been collected never
     * matches anything.
     */
    private val mStubScrollViews = LinkedList<WeakReference<NestedScrollView>>()
    /**
     * This one lazily created instance is shared by onNestedScrollAccepted, onStopNestedScroll and
     * getNestedScrollAxes, so the axes recorded on accept are the ones reported until the scroll
     * stops.
     */
    private val nestedScrollingParentHelper: NestedScrollingParentHelper
        get() {
            var helper = mNestedScrollingParentHelper
            if (helper == null) {
                helper = NestedScrollingParentHelper(this)
                mNestedScrollingParentHelper = helper
            }
            return helper
        }

    constructor(context: Context) : super(context) {
        // Each constructor creates the helper and marks a rebuild pending, so the first measure
        // pass wraps the content children.
        mHelper = OverScrollHelper(getContext(), this)
        mRebuildCoordinateScrollView = true
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mHelper = OverScrollHelper(getContext(), this)
        mRebuildCoordinateScrollView = true
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mHelper = OverScrollHelper(getContext(), this)
        mRebuildCoordinateScrollView = true
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // Attributes are read only when the view is inflated with an attribute set; otherwise
            // fillViewPort stays false.
            val array = context.obtainStyledAttributes(attrs, R.styleable.OverScrollView)
            try {
                fillViewPort = array.getBoolean(R.styleable.OverScrollView_fillViewPort, false)
            } finally {
                array.recycle()
            }
        }
    }

    private fun isCoordinateScrollView(child: View): Boolean {
        // Linear scan that returns true only for wrappers this view created itself.
        for (weak in mStubScrollViews) {
            if (weak.get() == child) {
                return true
            }
        }
        return false
    }

    private fun removeCoordinateScrollView(child: View) {
        var weak: WeakReference<NestedScrollView>? = null
        for (w in mStubScrollViews) {
            if (child == w.get()) {
                weak = w
                break
            }
        }
        // Only the first matching entry is dropped; nothing happens if the view is not tracked.
        if (weak != null) {
            mStubScrollViews.remove(weak)
        }
    }

    /**
     * 重写onScrollChanged，通知滚动监听器
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (mScrollChangeListener != null) {
            mScrollChangeListener!!.onScroll(l, t, oldl, oldt)
        }
    }

    override fun getNestedScrollAxes(): Int {
        return nestedScrollingParentHelper.nestedScrollAxes
    }

    /**
     * Returning false from both fling callbacks leaves flings to the target view.
     */
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return false
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * The helper decides how much of the pre-scroll to take by writing into consumed.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        mHelper.onNestedPreScroll(target, dx, dy, consumed, type)
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        mHelper.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        // The helper is told first; the parent helper then stores the axes for
        // getNestedScrollAxes.
        mHelper.onNestedScrollAccepted(child, target, axes, type)
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Whether a nested scroll is accepted depends on the helper alone.
        return mHelper.onStartNestedScroll(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        mHelper.onStopNestedScroll(target, type)
        nestedScrollingParentHelper.onStopNestedScroll(target, type)
    }

    override fun computeScroll() {
        // Lets the helper advance any running scroll animation on each frame.
        mHelper.computeScroll()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // FrameLayout positions every child first; the edge-gravity children are then moved
        // outside this view's own rectangle.
        super.onLayout(changed, left, top, right, bottom)
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val lp = child.layoutParams as LayoutParams
                val width = child.measuredWidth
                val height = child.measuredHeight
                // Only exact values match, so for example LEFT or CENTER_VERTICAL falls through
                // and keeps the position FrameLayout gave it.
                when (lp.gravity) {
                    Gravity.LEFT -> {
                        // Example: this view is 400 tall, the child is 100 by 60 and rightMargin
                        // is 8; the child spans x from -108 to -8 and y from 170 to 230, with 200
                        // - 30 = 170 as the top.
                        child.layout(-width - lp.rightMargin, (measuredHeight ushr 1) - (height ushr 1), -lp.rightMargin, (measuredHeight ushr 1) - (height ushr 1) + height)
                    }
                    Gravity.TOP -> {
                        // The child sits above the top edge with bottomMargin as the gap and is
                        // centred horizontally.
                        child.layout((measuredWidth ushr 1) - (width ushr 1), -height - lp.bottomMargin, (measuredWidth ushr 1) - (width ushr 1) + width, -lp.bottomMargin)
                    }
                    Gravity.RIGHT -> {
                        child.layout(measuredWidth + lp.leftMargin, (measuredHeight ushr 1) - (height ushr 1), measuredWidth + lp.leftMargin + width, (measuredHeight ushr 1) - (height ushr 1) + height)
                    }
                    Gravity.BOTTOM -> {
                        // The child sits below the bottom edge with topMargin as the gap.
                        child.layout((measuredWidth ushr 1) - (width ushr 1), measuredHeight + lp.topMargin, (measuredWidth ushr 1) - (width ushr 1) + width, measuredHeight + lp.topMargin + height)
                    }
                }
            }
        }
    }

    /**
     * Children whose gravity is exactly LEFT, TOP, RIGHT or BOTTOM are skipped here and only
     * placed in onLayout. Every other child is wrapped in its own nested scroll view when
     * nested scrolling is not enabled on the child or a rebuild is pending.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount > 0) {
            // The loop removes and adds children, so it iterates over a copy to keep the indices
            // stable.
            val snapshot = (0 until childCount).map { getChildAt(it) }
            for (original in snapshot) {
                var child = original
                val lp = child.layoutParams as LayoutParams
                val gravity = lp.gravity
                // -1 is FrameLayout's unspecified gravity, so such a child is always treated as
                // content.
                if (gravity != -1) {
                    if (gravity == Gravity.LEFT || gravity == Gravity.TOP || gravity == Gravity.RIGHT || gravity == Gravity.BOTTOM) {
                        continue
                    }
                }
                val nestedScrollingEnabled = ViewCompat.isNestedScrollingEnabled(child)
                // Without a pending rebuild, a child that already has nested scrolling enabled is
                // left alone; this includes every wrapper, since each wrapper enables it.
                if (!nestedScrollingEnabled || mRebuildCoordinateScrollView) {
                    if (mRebuildCoordinateScrollView) {
                        if (isCoordinateScrollView(child)) {
                            // Unwrapping detaches the wrapper, takes its only child out of it and
                            // forgets the wrapper; that child then gets a fresh wrapper below.
                            removeView(child)
                            val group = child as ViewGroup
                            child = group.getChildAt(0)
                            group.removeView(child)
                            removeCoordinateScrollView(group)
                        } else {
                            // During a rebuild, a child that is not a wrapper and scrolls nested is
                            // left in place unwrapped.
                            if (nestedScrollingEnabled) {
                                continue
                            }
                            removeView(child)
                        }

                    } else {
                        // The child must be detached before it can be added to the wrapper. The
                        // wrapper is appended last, so the child order within this view changes.
                        removeView(child)
                    }

                    // The wrapper scrolls nested so that it reports to this view as its parent. It
                    // shows no overscroll glow of its own and fills this view.
                    val view = CoordinateVisibilityNestedScrollView(context)
                    view.isNestedScrollingEnabled = true
                    view.overScrollMode = View.OVER_SCROLL_NEVER
                    view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    view.isFillViewport = true
                    view.addView(child)
                    addView(view)
                    mStubScrollViews.add(WeakReference(view))
                }
            }
        }
        // The flag is cleared after the pass, so later measures only wrap newly added children
        // that do not scroll nested.
        mRebuildCoordinateScrollView = false
        // FrameLayout measures the final set of children, including any new wrappers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    interface OverScrollChangeListener {
        fun onScroll(newX: Int, newY: Int, oldX: Int, oldY: Int)
    }

    private lateinit var mHelper: OverScrollHelper
    /**
     * This is an inner class so that it can read the outer fillViewPort.
     */
    private inner class CoordinateVisibilityNestedScrollView : NestedScrollView {
        constructor(context: Context) : super(context) {}

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

        constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

        /**
         * A WRAP_CONTENT or MATCH_PARENT height is measured unbounded, so the content can be
         * taller than the viewport, and a fixed height is measured exactly. For example, parent
         * EXACTLY 800 with lp.height 300 gives EXACTLY 300, while MATCH_PARENT gives UNSPECIFIED
         * 0. The parent's size itself is never used.
         */
        private fun getHeightMeasureSpec(parentHeightMeasureSpec: Int, childHeightRequest: Int): Int {
            val specMode = MeasureSpec.getMode(parentHeightMeasureSpec)
            return when (specMode) {
                MeasureSpec.AT_MOST -> {
                    if (childHeightRequest == ViewGroup.LayoutParams.WRAP_CONTENT || childHeightRequest == ViewGroup.LayoutParams.MATCH_PARENT) {
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    } else {
                        MeasureSpec.makeMeasureSpec(childHeightRequest, MeasureSpec.EXACTLY)
                    }
                }
                MeasureSpec.EXACTLY -> {
                    if (childHeightRequest == ViewGroup.LayoutParams.WRAP_CONTENT || childHeightRequest == ViewGroup.LayoutParams.MATCH_PARENT) {
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    } else {
                        MeasureSpec.makeMeasureSpec(childHeightRequest, MeasureSpec.EXACTLY)
                    }
                }
                MeasureSpec.UNSPECIFIED -> {
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                }
                else -> {
                    // Any mode other than the three above throws.
                    throw IllegalArgumentException()
                }
            }
        }

        override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
            val lp = child.layoutParams

            // The width follows the standard rules after subtracting padding; only the height is
            // replaced.
            val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                    paddingLeft + paddingRight, lp.width)

            val heightSpec = getHeightMeasureSpec(parentHeightMeasureSpec, lp.height)
            child.measure(childWidthMeasureSpec, heightSpec)
        }

        override fun measureChildWithMargins(child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int) {
            val lp = child.layoutParams as MarginLayoutParams

            // Margins and the width already used are also subtracted from the available width.
            val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                    paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin
                            + widthUsed, lp.width)

            val heightSpec = getHeightMeasureSpec(parentHeightMeasureSpec, lp.height)
            child.measure(childWidthMeasureSpec, heightSpec)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The wrapper mirrors its child's visibility, and an empty wrapper is GONE, so hidden
            // content takes no space in the FrameLayout.
            visibility = if (childCount > 0) getChildAt(0).visibility else View.GONE
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            // Without fillViewPort the child is measured again against the original specs after
            // NestedScrollView has measured.
            if (!fillViewPort && childCount > 0) {
                val child = getChildAt(0)
                // This calls the override above, so a WRAP_CONTENT or MATCH_PARENT height is
                // measured unbounded again. That replaces any height NestedScrollView's
                // fill-viewport step gave the child.
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

}
