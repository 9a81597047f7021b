/*
 * Sets SwipeSupportActivity.dumpable to true; ResetDumpableAction sets it back to false.
 */
package com.renrorio.util.debug.developer

import com.renrorio.esunlibrary.util.swipeback.SwipeSupportActivity

internal object EnableDumpableAction : () -> Unit {
    override fun invoke() {
        SwipeSupportActivity.dumpable = true
    }
}
