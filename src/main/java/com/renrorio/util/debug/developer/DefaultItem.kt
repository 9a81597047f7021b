/*
 * Supplies one shared DebugItem with an empty title, whose dialog action does nothing.
 */
package com.renrorio.util.debug.developer

import android.content.Context

class DefaultItem private constructor() : DebugItem("") {
    companion object {
        /**
         * Created eagerly when the companion loads, and the private constructor blocks any other
         * instance.
         */
        private val INSTANCE = DefaultItem()

        @JvmStatic
        fun getInstance(): DefaultItem {
            return INSTANCE
        }
    }

    override fun createDialog(): ((Context) -> Unit)? {
        return NoOpDialogAction
    }
}
