/*
 * Keeps the page beneath a swiped web layout in step with the gesture. The layout below is shown
 * when a swipe starts and hidden again if the swipe is cancelled. A completed swipe removes the
 * swiped layout from the fragment's host, destroys its web view and updates the activity's swipe
 * setting.
 */
package com.renrorio.mainact.webactive

import android.view.View

import com.renrorio.esunlibrary.util.swipeback.AppCompatSwipeLayout
import com.renrorio.esunlibrary.util.swipeback.OnSwipeListener
import com.renrorio.mainact.webactive.basic.BaseWebView

class SwipeVisibilityListener(private val previousLayout: AppCompatSwipeLayout?, private val fragment: SwipeBackWebFragment, private val layout: AppCompatSwipeLayout, private val webView: BaseWebView) : OnSwipeListener {

    override fun onSwiping(touchX: Float, touchY: Float) {}

    override fun onSwipeStarted() {
        previousLayout?.run { visibility = View.VISIBLE }
    }

    override fun onSwipeCompleted() {
        val host = fragment.mHost
        // The layout leaves the host before the web view is destroyed, so the child count passed
        // on reflects the removal.
        host.removeView(layout)
        layout.removeAllViews()
        webView.destroy()
        this@SwipeVisibilityListener.fragment.notifyWebViewCountChanged()
    }

    override fun onSwipeRelease(touchX: Boolean) {}

    override fun onSwipeCancelled() {
        previousLayout?.run { visibility = View.INVISIBLE }
    }
}
