/*
 * Lets the user drag a shown image down to dismiss it. Touches are intercepted once a single
 * finger moves down past the touch slop, more vertically than sideways, and the image allows it.
 * After that every child is moved with the finger and the scroll callback gets the offset. On
 * release, the reset listener decides whether the content goes back or the caller dismisses the
 * page.
 */
package com.renrorio.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.renrorio.image.ImageLoader
import kotlin.math.abs

/**
 * 拖动关闭：图片未放大（或长图在顶部）时向下拖动，内容随手指移动；
 * 松手时 shouldReset 返回 true 则复位，否则由调用方关闭页面
 */
class DragToDismissLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * The system touch slop keeps small taps and jitter from starting a drag.
     */
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mShouldResetListener: ((Int, Int) -> Boolean)? = null
    private var mScrollingCallBack: ((Int, Int) -> Unit)? = null
    private var mCheckInterface: ImageLoader.ImageScaleInfo? = null
    private var mDownX = 0f
    private var mDownY = 0f
    private var mDragging = false

    fun setShouldResetListener(listener: (Int, Int) -> Boolean) {
        mShouldResetListener = listener
    }

    fun setScrollingCallBack(callBack: (Int, Int) -> Unit) {
        mScrollingCallBack = callBack
    }

    fun setCheckInterface(checkInterface: ImageLoader.ImageScaleInfo) {
        mCheckInterface = checkInterface
    }

    /**
     * 只有图片未放大，或长图已在顶部时，才可拖动关闭
     */
    private fun canDrag(): Boolean {
        // With no scale info set, dragging is always allowed.
        val info = mCheckInterface ?: return true
        // A long image can be dragged only when scrolled to its top. Any other image can be
        // dragged only at scale 1 or below, so a zoomed image keeps its own pan gestures.
        return if (info.isLengthBig() == true) info.isLengthTop0() else info.getScale() <= 1f
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used, so the offset is not affected by the
                // translation this layout applies to its children.
                mDownX = ev.rawX
                mDownY = ev.rawY
                mDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - mDownX
                val dy = ev.rawY - mDownY
                // Example: with a slop of 24px, a move of dx 5 and dy 30 starts a drag. A move of
                // dx 40 and dy 30 does not, because it is more sideways than down, and upward
                // moves never do.
                if (ev.pointerCount == 1 && dy > mTouchSlop && dy > abs(dx) && canDrag()) {
                    mDragging = true
                }
            }
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return mDragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dx = (event.rawX - mDownX).toInt()
        val dy = (event.rawY - mDownY).toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (mDragging) {
                moveContent(dx, dy)
                mScrollingCallBack?.invoke(dx, dy)
            }
            // ACTION_CANCEL is handled like a release so an interrupted drag still resolves.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (mDragging) {
                mDragging = false
                // A missing listener, or a true result, resets the content to 0,0. Only false
                // leaves it displaced for the caller to dismiss.
                if (mShouldResetListener?.invoke(dx, dy) != false) {
                    moveContent(0, 0)
                    mScrollingCallBack?.invoke(0, 0)
                }
            }
        }
        // Every event is consumed, so a touch reaching this layout is never passed up to its
        // parent.
        return true
    }

    private fun moveContent(dx: Int, dy: Int) {
        // Every child gets the same translation, so the whole content moves as one piece.
        for (i in 0 until childCount) {
            getChildAt(i).translationX = dx.toFloat()
            getChildAt(i).translationY = dy.toFloat()
        }
    }
}
