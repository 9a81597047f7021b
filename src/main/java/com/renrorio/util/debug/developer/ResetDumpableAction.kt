/*
 * Sets SwipeSupportActivity.dumpable back to false, undoing EnableDumpableAction.
 */
package com.renrorio.util.debug.developer

import com.renrorio.esunlibrary.util.swipeback.SwipeSupportActivity

internal object ResetDumpableAction : () -> Unit {
    override fun invoke() {
        SwipeSupportActivity.dumpable = false
    }
}
