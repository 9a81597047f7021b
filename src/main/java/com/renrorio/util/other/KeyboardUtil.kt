/*
 * Shows and hides the soft keyboard through the application context's InputMethodManager, using
 * the window token of a focused or given view.
 */
package com.renrorio.util.other

import org.jetbrains.anko.inputMethodManager
import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.renrorio.EsunApplication

object KeyboardUtil {
    /**
     * 隐藏键盘
     */
    @JvmStatic
    fun hideKeyboard(context: Context) {
        // Only an Activity has a current focus to read. For any other context, no focused view, or
        // a view without a window token, the method does nothing.
        if (context !is Activity) {
            return
        }
        val view = context.currentFocus
        if (view != null) {
            val token = view.windowToken
            if (token != null) {
                val imm = EsunApplication.context.inputMethodManager
                // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    @JvmStatic
    fun hideKeyboardFromView(view: EditText?) {
        if (view != null) {
            val token = view.windowToken
            if (token != null) {
                val imm = EsunApplication.context.inputMethodManager
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * 显示键盘
     */
    @JvmStatic
    fun showKeyboard(view: EditText?) {
        if (view == null) {
            return
        }
        // The view is made focusable and given focus before the request, since the keyboard is
        // shown for the focused view.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        EsunApplication.context.inputMethodManager
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
