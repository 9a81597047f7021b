/*
 * Gives a ViewGroup an elastic edge for nested scrolling. The owner forwards its nested-scroll
 * callbacks and computeScroll here, and the helper moves the owner with scrollTo using its own
 * offsets mScrollX and mScrollY. Movement a child leaves unconsumed is damped by scaleFactory and
 * added to the offset, and movement back toward zero is taken before the child sees it. When the
 * gesture stops, an OverScroller animates both offsets back to zero over 500 ms. overScrollType is
 * a bit mask that gates which axes are accepted and which sides may be pulled past, and every
 * offset change is passed to the listeners.
 */
package com.renrorio.esunlibrary.util.view.material

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.OverScroller

import androidx.core.view.ViewCompat

import com.renrorio.esunlibrary.util.other.getDp2Px

import java.util.LinkedList

/**
 *    describe 处理越界滚动及滚动回来
 */
class OverScrollHelper constructor(context: Context, private val ownerView: ViewGroup) {
    /**
     * Set when onStartNestedScroll accepts a gesture. While it is false, every later nested
     * callback returns without doing anything, whatever its type argument.
     */
    private var mAcceptNestedTouchBySelf: Boolean = false
    /**
     * 越界滚动的类型. 水平及垂直以及上下左右滚动. 可以由几种类型.
     */
    @OverScrollType
    var overScrollType = OVER_SCROLL_TYPE_BOTH
    private val mScroller: OverScroller = OverScroller(context, DecelerateInterpolator())

    private var mScrollY: Int = 0
    private var mScrollX: Int = 0
    private val mListener = LinkedList<OnOverScrollListener>()


    var scaleFactory: ScaleFactory = DefaultScaleFactory()

    private fun checkAccept(type: Int): Boolean {
        return mAcceptNestedTouchBySelf
    }

    private fun canScrollVertical(): Boolean {
        return (overScrollType and OVER_SCROLL_TYPE_VERTICAL) != 0
    }

    private fun canScrollHorizontal(): Boolean {
        return (overScrollType and OVER_SCROLL_TYPE_HORIZONTAL) != 0
    }

    /**
     * Example: with a damping limit of 400 px, an offset of -100 and a delta of -20 give 300 / 400
     * * -20 = -15, so the new offset is -115. The step is applied only if its sign is allowed by
     * the TOP or BOTTOM bit, and a step truncated to 0 moves nothing.
     */
    private fun verticalScaleAndScrollTo(vertical: Int) {
        if (vertical == 0) return
        val start = mScrollY
        val dResult = scaleFactory.verticalScale(start, vertical)
        if (dResult < 0 && (overScrollType and OVER_SCROLL_TYPE_VERTICAL_TOP) != 0 || dResult > 0 && (overScrollType and OVER_SCROLL_TYPE_VERTICAL_BOTTOM) != 0) {
            verticalScrollTo(start + dResult)
        }
    }

    private fun horizontalScaleAndScrollTo(horizontal: Int) {
        if (horizontal == 0) return
        val start = mScrollX
        val dResult = scaleFactory.horizontalScale(start, horizontal)
        if (dResult < 0 && (overScrollType and OVER_SCROLL_TYPE_HORIZONTAL_LEFT) != 0 || dResult > 0 && (overScrollType and OVER_SCROLL_TYPE_HORIZONTAL_RIGHT) != 0) {
            horizontalScrollTo(start + dResult)
        }
    }

    private fun verticalScrollTo(verticalOffset: Int) {
        mScrollY = verticalOffset
        ownerView.scrollTo(mScrollX, verticalOffset)

        onVerticalOverScrollTo(verticalOffset)
    }

    private fun horizontalScrollTo(horizontalOffset: Int) {
        mScrollX = horizontalOffset
        ownerView.scrollTo(horizontalOffset, mScrollY)
        onHorizontalOverScrollBy(horizontalOffset)
    }

    private fun onVerticalOverScrollTo(currentVerticalOverScrollOffset: Int) {
        for (listener in mListener) {
            listener.onVerticalScroll(currentVerticalOverScrollOffset)
        }
    }

    private fun onHorizontalOverScrollBy(currentHorizontalOverScrollOffset: Int) {
        for (listener in mListener) {
            listener.onHorizontalScroll(currentHorizontalOverScrollOffset)
        }
    }

    /**
     * Must be called from the owner's computeScroll. While the spring-back runs, it copies the
     * scroller's current Y and X into the vertical and horizontal offsets, changes only an axis
     * that moved, and posts another frame.
     */
    fun computeScroll() {
        if (mScroller.computeScrollOffset()) {
            val oldX = mScrollY
            val oldY = mScrollX
            val x = mScroller.currY
            val y = mScroller.currX

            if (oldX != x) {
                verticalScrollTo(x)
            }
            if (oldY != y) {
                horizontalScrollTo(y)
            }
            ViewCompat.postInvalidateOnAnimation(ownerView)
        }
    }

    private fun scrollToInitialState(verticalOffset: Int, horizontalOffset: Int) {
        // 允许水平和垂直同时还原
        val scrollVertical =
            verticalOffset < 0 && overScrollType and OVER_SCROLL_TYPE_VERTICAL_TOP != 0 || verticalOffset > 0 && overScrollType and OVER_SCROLL_TYPE_VERTICAL_BOTTOM != 0
        val scrollHorizontal =
            horizontalOffset < 0 && overScrollType and OVER_SCROLL_TYPE_HORIZONTAL_LEFT != 0 || horizontalOffset > 0 && overScrollType and OVER_SCROLL_TYPE_HORIZONTAL_RIGHT != 0

        if (scrollVertical || scrollHorizontal) {
            // Starts at the current offsets and moves by their negatives, so both axes reach 0
            // together.
            mScroller.startScroll(
                horizontalOffset,
                verticalOffset,
                -horizontalOffset,
                -verticalOffset,
                500
            )
            ViewCompat.postInvalidateOnAnimation(ownerView)
        }
    }

    /**
     * axes must be exactly one axis, so a gesture that reports both is refused. Vertical gestures
     * are accepted only for TYPE_TOUCH, while horizontal ones are accepted for any type.
     */
    fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // 垂直方向只接受触摸类型
        val canVerticalScroll = type == ViewCompat.TYPE_TOUCH && axes == View.SCROLL_AXIS_VERTICAL && canScrollVertical()
        val canHorizontalScroll = axes == View.SCROLL_AXIS_HORIZONTAL && canScrollHorizontal()

        if (!canVerticalScroll && !canHorizontalScroll) {
            //不接受
            return false
        }
        mAcceptNestedTouchBySelf = true
        //接受
        return true
    }

    fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        if (checkAccept(type)) {
            // Stops a running spring-back so the new gesture continues from the offsets where the
            // animation left them.
            mScroller.abortAnimation()
        }
    }

    /**
     * Example: at startY = -30, dy = 50 takes 30 and lands on 0, leaving 20 for the child, while
     * dy = 10 takes all 10 and moves to -20. Movement away from zero is left to the child.
     */
    fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (!checkAccept(type)) return
        val startX = mScrollX
        val startY = mScrollY
        //对父容器触摸事件消耗处理

        if (canScrollVertical()) {
            if (startY < 0 && dy > 0) { //子view一定不能再向下滑
                consumed[1] =
                    if (startY + dy > 0) - startY else dy

                verticalScrollTo(startY + consumed[1]) //子view不能再滚动了，越界了
            } else if (startY > 0 && dy < 0) {
                consumed[1] =
                    if (startY + dy < 0) -startY else dy

                verticalScrollTo(startY + consumed[1]) //子view不能再滚动了，越界了
            }
        }
        if (canScrollHorizontal()) {
            if (startX < 0 && dx > 0) {//子view一定不能再向左滑
                consumed[0] =
                    if (startX + dx > 0) -startX else dx

                horizontalScrollTo(startX + consumed[0]) //子view不能再滚动了，越界了
            } else if (startX > 0 && dx < 0) {
                consumed[0] =
                    if (startX + dx < 0) -startX else dx

                horizontalScrollTo(startX + consumed[0]) //子view不能再滚动了，越界了
            }
        }
    }

    fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        if (!checkAccept(type)) return

        if (canScrollVertical()) {
            // Only the part the child could not use is damped and applied.
            verticalScaleAndScrollTo(dyUnconsumed)//处理滚动
        }
        if (canScrollHorizontal()) {
            horizontalScaleAndScrollTo(dxUnconsumed)
        }
    }

    fun onStopNestedScroll(target: View, type: Int) {
        if (!checkAccept(type)) return

        scrollToInitialState(mScrollY, mScrollX)
        // Only a touch stop clears the flag; a non-touch stop keeps it set.
        if (type == ViewCompat.TYPE_TOUCH) {
            mAcceptNestedTouchBySelf = false
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    private annotation class OverScrollType

    interface OnOverScrollListener {
        /**
         * 垂直越界滚动
         *
         * @param currentVerticalOffset 负数表示向上滚动. 正数表示向下滚动.　0 表示未滚动.
         */
        fun onVerticalScroll(currentVerticalOffset: Int)

        fun onHorizontalScroll(currentHorizontalOffset: Int)
    }

    private class DefaultScaleFactory : ScaleFactory {

        override fun verticalScale(currentOffset: Int, dVertical: Int): Int {
            // Scales the step linearly by the room left before the limit: the full step at offset
            // 0, half at half the limit, and none at or beyond it. toInt truncates toward zero.
            val dResult = Math.max(VERTICAL_MAX_OFFSET - Math.abs(currentOffset), 0) * 1.0f / VERTICAL_MAX_OFFSET * dVertical
            return dResult.toInt()
        }

        override fun horizontalScale(currentOffset: Int, dHorizontal: Int): Int {
            val dResult = Math.max(HORIZONTAL_MAX_OFFSET - Math.abs(currentOffset), 0) * 1.0f / HORIZONTAL_MAX_OFFSET * dHorizontal
            return dResult.toInt()
        }

        companion object {
            private val VERTICAL_MAX_OFFSET = 200.getDp2Px()
            private val HORIZONTAL_MAX_OFFSET = 140.getDp2Px()
        }
    }

    /**
     * Returns the change to add to the current offset for a raw delta. Its sign must match a side
     * enabled in overScrollType, or the step is dropped.
     */
    interface ScaleFactory {
        fun verticalScale(currentOffset: Int, dVertical: Int): Int

        fun horizontalScale(currentOffset: Int, dHorizontal: Int): Int
    }

    companion object {
        /**
         * Top is bit 0, bottom bit 1, left bit 2 and right bit 3. BOTH sets all four bits, and
         * NONE turns every axis off.
         */
        const val OVER_SCROLL_TYPE_HORIZONTAL_LEFT = 1 shl 2

        const val OVER_SCROLL_TYPE_HORIZONTAL_RIGHT = 1 shl 3

        const val OVER_SCROLL_TYPE_VERTICAL_TOP = 1 shl 0

        const val OVER_SCROLL_TYPE_VERTICAL_BOTTOM = 1 shl 1

        const val OVER_SCROLL_TYPE_HORIZONTAL =
            OVER_SCROLL_TYPE_HORIZONTAL_LEFT or OVER_SCROLL_TYPE_HORIZONTAL_RIGHT
        const val OVER_SCROLL_TYPE_VERTICAL =
            OVER_SCROLL_TYPE_VERTICAL_TOP or OVER_SCROLL_TYPE_VERTICAL_BOTTOM

        const val OVER_SCROLL_TYPE_BOTH = OVER_SCROLL_TYPE_HORIZONTAL or OVER_SCROLL_TYPE_VERTICAL

        const val OVER_SCROLL_TYPE_NONE = 0
    }
}
