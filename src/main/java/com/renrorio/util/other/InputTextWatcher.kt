/*
 * afterTextChanged ties the confirm button to whether the field is empty. Once text appears it
 * hides the clipboard view for good: clearing the field later disables the button again but does
 * not bring the view back.
 */
package com.renrorio.util.other

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView

/**
 * 编辑弹窗的输入监听：有输入时才可确认，输入后隐藏剪贴板快捷项
 */
class InputTextWatcher(private val confirmBtn: Button, private val clipboardContent: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val hasText = !s.isNullOrEmpty()
        confirmBtn.isEnabled = hasText
        if (hasText) {
            clipboardContent.visibility = View.GONE
        }
    }
}
