package com.renrorio.mainact.personnal.loginandregister.helper

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher for the login screens, which only react after the text has changed.
 */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
