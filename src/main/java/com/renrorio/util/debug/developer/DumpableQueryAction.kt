/*
 * Returns SwipeSupportActivity.dumpable unchanged; EnableDumpableAction and ResetDumpableAction
 * change it.
 */
package com.renrorio.util.debug.developer

import com.renrorio.esunlibrary.util.swipeback.SwipeSupportActivity

internal object DumpableQueryAction : () -> Boolean {
    override fun invoke(): Boolean {
        return SwipeSupportActivity.dumpable
    }
}
