/*
 * Collects optional lambdas for the three text-change stages. Each setter stores its lambda in the
 * internal field of the same name. The TextWatcher returned by textWatcher forwards each event to
 * that lambda when it is set.
 */
package com.renrorio.esunlibrary.util.extension

import android.text.Editable

class TextWatcherDomainSpace {
    internal var beforeTextChanged: ((s: CharSequence, start: Int, count: Int, after: Int) -> Unit)? =
        null
    internal var onTextChanged: ((s: CharSequence, start: Int, before: Int, count: Int) -> Unit)? =
        null
    internal var afterTextChanged: ((s: Editable) -> Unit)? = null

    fun beforeTextChanged(beforeTextChanged: (s: CharSequence, start: Int, count: Int, after: Int) -> Unit){
        this.beforeTextChanged = beforeTextChanged
    }

    fun onTextChanged(onTextChanged: (s: CharSequence, start: Int, before: Int, count: Int) -> Unit){
        this.onTextChanged = onTextChanged
    }

    fun afterTextChanged(afterTextChanged: (s: Editable) -> Unit){
        this.afterTextChanged = afterTextChanged
    }

}
