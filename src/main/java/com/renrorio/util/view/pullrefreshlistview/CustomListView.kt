/*
 * A ListView that keeps its one framework scroll listener for itself and passes every scroll-state
 * change and scroll event on to all listeners added through addCustomOnScrollListener, in the
 * order they were added.
 */
package com.renrorio.util.view.pullrefreshlistview

import android.content.Context
import android.util.AttributeSet
import android.widget.AbsListView
import android.widget.ListView

/**
 * 可挂多个滚动监听的ListView（addCustomOnScrollListener可追加多个）
 */
class CustomListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {

    private val mCustomListeners = ArrayList<AbsListView.OnScrollListener>()

    init {
        // An outside call to setOnScrollListener would replace this forwarder and silence every
        // added listener.
        super.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                mCustomListeners.forEach { it.onScrollStateChanged(view, scrollState) }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                mCustomListeners.forEach { it.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount) }
            }
        })
    }

    fun addCustomOnScrollListener(listener: AbsListView.OnScrollListener) {
        // Nothing removes duplicates, so a listener added twice is called twice.
        mCustomListeners.add(listener)
    }

}
