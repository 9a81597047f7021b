/*
 * Member extension on FutureScope that starts push initialization, ignoring both the scope and its
 * Unit argument.
 */
package com.renrorio.util.other

import com.renrorio.esunlibrary.util.future.FutureScope
import com.renrorio.util.push.PushInitializer

internal class PushInitTask {
    suspend fun FutureScope.invoke(unit: Unit) {
        PushInitializer.initPush()
    }
}
