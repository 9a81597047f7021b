/*
 * A TextWatcher that empties the linked text view whenever the watched text becomes exactly one
 * character through a change starting at index 0.
 */
package com.renrorio.mainact.safetyverify

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatTextView

/**
 * 监听文字更改，如果文本从头变为只有一位，则清空关联的文本
 */
class ClearOnDeleteWatcher(private val view: AppCompatTextView) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Typing into an empty field gives start 0 and length 1, so the view is cleared; deleting
        // the last character of "ab" has start 1 and is not.
        if (s?.length == 1 && start == 0) {
            view.text = ""
        }
    }
}
