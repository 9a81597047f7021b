/*
 * Base for debug menu entries, holding a title, an optional callback, null-by-default detail and
 * summary texts, and a possibly null dialog factory.
 */
package com.renrorio.util.debug.developer

import android.content.Context

abstract class DebugItem(
        val title: String?
) {

    private var callback: (() -> Unit)? = null

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    /**
     * Does nothing until setCallback has stored a callback.
     */
    fun invokeCallback() {
        this.callback?.invoke()
    }

    open fun getDetail(): String? {
        return null
    }

    open fun getSummary(): String? {
        return null
    }

    abstract fun createDialog(): ((Context) -> Unit)?

}
