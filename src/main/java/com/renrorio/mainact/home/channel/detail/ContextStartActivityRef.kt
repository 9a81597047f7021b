/*
 * Launches a given intent from the held context, so callers need no activity reference.
 */
package com.renrorio.mainact.home.channel.detail

import android.content.Context
import android.content.Intent

class ContextStartActivityRef(private val context: Context) : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        context.startActivity(intent)
    }
}
