/*
 * Returns the inverse of SwipeSupportActivity.dumpable, while DumpableQueryAction returns the
 * value directly.
 */
package com.renrorio.util.debug.developer

import com.renrorio.esunlibrary.util.swipeback.SwipeSupportActivity

internal object DumpableNegatedAction : () -> Boolean {
    override fun invoke(): Boolean {
        return !SwipeSupportActivity.dumpable
    }
}
