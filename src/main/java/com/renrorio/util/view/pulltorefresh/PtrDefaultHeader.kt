/*
 * Default refresh header that drives a RefreshAnimView from the frame's UI callbacks. Pull
 * progress arrives through onUIPositionChange and is passed to the animation, capped at 0.92.
 * Refresh begin fixes progress at 0.92 and starts rotation, completion only stops rotation, and
 * reset returns progress to zero with rotation off.
 */
package com.renrorio.util.view.pulltorefresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.renrorio.mesportstore.R
import com.renrorio.util.view.RefreshAnimView

class PtrDefaultHeader : LinearLayout, PtrUIHandler {

    var animView: RefreshAnimView? = null
        private set

    protected fun initViews() {
        // Inflating with this header as root attaches the layout to it, and resetView dereferences
        // animView with !!, so the layout must contain that id.
        animView = (LayoutInflater.from(context).inflate(R.layout.ptr_default_header, this).findViewById(R.id.pullrefresh_default_anim_view) as RefreshAnimView)
        resetView()
    }


    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are placed at the bottom of whatever height the header is given.
        gravity = Gravity.BOTTOM

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // children are measured as a square of the header's width
        measureChildren(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY))

        // The header keeps the size offered to it whatever its children measure; a 1080 wide, 300
        // high spec gives a 1080x1080 child inside a 1080x300 header.
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onUIReset(frame: PtrFrameLayout) {
        resetView()
    }

    private fun resetView() {
        animView!!.setProcess(0f)
        animView!!.setCouldRotate(false)
    }


    override fun onUIRefreshPrepare(frame: PtrFrameLayout) {

    }

    override fun onUIRefreshBegin(frame: PtrFrameLayout) {
        animView!!.setProcess(0.92f)
        animView!!.setCouldRotate(true)
    }

    override fun onUIRefreshComplete(frame: PtrFrameLayout) {
        animView!!.setCouldRotate(false)
    }

    override fun onUIPositionChange(frame: PtrFrameLayout, isUnderTouch: Boolean, status: Byte, ptrIndicator: PtrIndicator) {
        // A percent of 1.5 becomes 0.92 while 0.4 stays 0.4, so pulling never goes past the
        // refresh-begin value.
        val process = if (ptrIndicator.currentPercent > 0.92f) 0.92f else ptrIndicator.currentPercent
        animView!!.setProcess(process)
    }

}
