package com.renrorio.mainact.home.channel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

/**
 * List view for a channel page that adds nothing to LoadMoreListView beyond an unused listener
 * slot.
 */
class ChannelLoadMoreListView : LoadMoreListView{
    interface OnDispatchTouchEventListener {

    }

    // The listener is not kept: the getter always yields null and the setter ignores its value
    var onDispatchTouchEventListener: ChannelLoadMoreListView.OnDispatchTouchEventListener?
        get() = null
        set(value) {}

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /**
     * Passes every event straight to the parent list view; there is no extra touch handling here.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }
}
