/*
 * A dialog action that takes a Context and does nothing with it.
 */
package com.renrorio.util.debug.developer

import android.content.Context

object NoOpDialogAction : (Context) -> Unit {
    override fun invoke(context: Context) {

    }
}
