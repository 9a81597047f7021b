/*
 * A DebugItem with a null title, whose createDialog returns null rather than an action.
 */
package com.renrorio.util.debug.developer

import android.content.Context

class NullActionItem protected constructor() : DebugItem(null) {
    override fun createDialog(): ((Context) -> Unit)? {
        return null
    }
}
