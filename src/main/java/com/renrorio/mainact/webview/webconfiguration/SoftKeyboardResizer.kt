package com.renrorio.mainact.webview.webconfiguration

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * Resizes the first child of the activity's content view whenever the height of the visible
 * display area changes, e.g. when the soft keyboard is shown or hidden.
 */
class SoftKeyboardResizer constructor(activity: Activity) {

    /**
     * Requires the content FrameLayout to already have a child, so this must be constructed after
     * setContentView.
     */
    private val contentView = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private var lastVisibleHeight: Int
    private var firstLayout: Boolean
    private var savedContentHeight: Int

    /**
     * The cast fails unless the child's layout params are FrameLayout params.
     */
    private var contentLayoutParams: FrameLayout.LayoutParams = contentView.layoutParams as FrameLayout.LayoutParams

    init {
        firstLayout = true
        savedContentHeight = 0
        lastVisibleHeight = 0
    }

    init {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // the height read here is not used
                contentView.height
                // current height of the visible display area
                val visibleDisplayFrame = Rect()
                contentView.getWindowVisibleDisplayFrame(visibleDisplayFrame)
                val currentVisibleHeight = visibleDisplayFrame.bottom - visibleDisplayFrame.top

                // only react when the visible height has changed
                if (currentVisibleHeight != lastVisibleHeight) {
                    val measuredHeight = contentView.height

                    // on the first layout, or while no height is saved yet, remember the content height
                    if (firstLayout || savedContentHeight == 0) {
                        // The first measured height is kept so it can be restored when the
                        // keyboard hides.
                        savedContentHeight = measuredHeight
                    }

                    // height of the content lying outside the visible area; more than a quarter
                    // of the content height means the keyboard is up
                    val availableHeight = measuredHeight - currentVisibleHeight
                    // Example: content 1920, visible 1100 gives 820, which is above 480, so the
                    // keyboard counts as shown.
                    if (availableHeight > measuredHeight / 4) {
                        // keyboard is up
                        contentLayoutParams.height = contentView.getRootView().getHeight() - availableHeight
                    } else {
                        // keyboard is down: use the measured height on the first layout,
                        // otherwise restore the saved height
                        contentLayoutParams.height = if (firstLayout) measuredHeight else savedContentHeight
                        // Cleared only once the keyboard is down, so later restores use the saved
                        // height instead of a height already shrunk.
                        firstLayout = false
                    }
                    // The layout params were changed in place, so a new layout pass is needed for
                    // them to take effect.
                    contentView.requestLayout()
                    // Recorded after resizing so the global layout this resize triggers does not
                    // run the branch again.
                    lastVisibleHeight = currentVisibleHeight
                }
            }
        })
    }
}
