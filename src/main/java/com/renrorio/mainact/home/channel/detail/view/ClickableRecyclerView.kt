/*
 * A RecyclerView that logs every intercepted and delivered touch event and notifies an optional
 * ClickListener whenever a finger lifts. Scrolling and child touch handling stay with the base
 * class.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.util.log.LogUtil

class ClickableRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    var clickListener: ClickListener? = null

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        LogUtil.d(ClickableRecyclerView::class.java.simpleName, "e->$e")

        return super.onInterceptTouchEvent(e)

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        LogUtil.d(ClickableRecyclerView::class.java.simpleName, "e->$e")
        // This fires on every ACTION_UP that reaches this view, including one that ends a scroll,
        // and it runs before the base class handles the event.
        if (e?.action == MotionEvent.ACTION_UP) {
            clickListener?.onClick()
        }

        return super.onTouchEvent(e)
    }

    interface ClickListener {
        fun onClick()
    }
}
