/*
 * A ScrollView that reports every scroll position change to one listener, so callers can react to
 * the scroll distance.
 */
package com.renrorio.util.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * 可监听滚动位置的ScrollView（标题栏阴影按滚动距离变化）
 */
class EsunScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    interface EsunOnScrollListener {
        fun onScroll(newX: Int, newY: Int, oldX: Int, oldY: Int)
    }

    private var mOnScrollListener: EsunOnScrollListener? = null

    fun setOnScrollListener(listener: EsunOnScrollListener?) {
        mOnScrollListener = listener
    }

    /**
     * super is called first so the view's scroll state is already updated when the listener runs.
     * Passing null removes the listener.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mOnScrollListener?.onScroll(l, t, oldl, oldt)
    }
}
