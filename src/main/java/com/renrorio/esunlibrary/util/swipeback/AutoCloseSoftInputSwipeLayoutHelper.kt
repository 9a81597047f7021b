/*
 * Hides the soft keyboard for the host window's token when a swipe starts, then runs the base
 * helper's notifyStartSwiping.
 */
package com.renrorio.esunlibrary.util.swipeback

import android.content.Context
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

class AutoCloseSoftInputSwipeLayoutHelper(
    context: Context,
    host: ViewGroup,
    swipeDirection: Int,
    callback: SwipeLayoutHelper.SwipeLayoutDelegate
) : SwipeLayoutHelper(context, host, swipeDirection, callback) {

    override fun notifyStartSwiping() {
        // If no input method service is available, the cast gives null and hiding is skipped.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        super.notifyStartSwiping()
    }
}
