/*
 * Provides a pull-to-refresh header that turns OnRefreshListener callbacks into RefreshAnimView
 * updates: drag progress goes to setProcess, and rotation is switched on when a refresh starts and
 * off when it completes. Both constructors inflate the same layout into the header and then call
 * resetView, so a new header starts at process 0 with rotation off.
 */
package com.renrorio.util.view.pull2refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.renrorio.esunlibrary.util.view.pull2refresh.OnRefreshListener
import com.renrorio.mesportstore.R
import com.renrorio.util.view.RefreshAnimView

class EsunRefreshHeader : LinearLayout, OnRefreshListener {
    private val mAnimView: RefreshAnimView

    constructor(context: Context) : super(context) {
        // Because inflate is given this as root, the layout is attached to the header and the
        // header is returned, so findViewById searches the new children; the cast throws if that
        // id is not a RefreshAnimView.
        mAnimView = LayoutInflater.from(context).inflate(R.layout.ptr_default_header, this).findViewById(R.id.pullrefresh_default_anim_view) as RefreshAnimView
        resetView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mAnimView = LayoutInflater.from(context).inflate(R.layout.ptr_default_header, this).findViewById(R.id.pullrefresh_default_anim_view) as RefreshAnimView
        resetView()
    }

    private fun resetView() {
        mAnimView.setProcess(0.0f)
        mAnimView.setCouldRotate(false)
    }

    override fun onDrag(progress: Float) {
        mAnimView.setProcess(progress)
    }

    override fun onRefresh() {
        mAnimView.setCouldRotate(true)
    }

    override fun onRefreshCompleted() {
        mAnimView.setCouldRotate(false)
    }

    /**
     * The header takes the parent's offered size whatever the spec mode, and Gravity.BOTTOM keeps
     * its content at the bottom edge as a pull makes it taller.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        gravity = Gravity.BOTTOM
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY))
        setMeasuredDimension(width, height)
    }
}
