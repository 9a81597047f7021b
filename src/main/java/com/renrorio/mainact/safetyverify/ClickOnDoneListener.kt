/*
 * Passes the keyboard's Done action to a button as a click, so finishing input submits the same
 * way as tapping the button.
 */
package com.renrorio.mainact.safetyverify

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

/**
 * 在输入框的右下角点击Done 触发点击事件
 */
class ClickOnDoneListener(private val button: AppCompatButton) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            button.performClick()
            // Returning true marks the Done action as handled; every other action returns false
            // and keeps its default handling.
            return true
        }
        return false
    }
}
