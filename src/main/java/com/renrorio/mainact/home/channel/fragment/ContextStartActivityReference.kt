/*
 * Wraps a Context as an (Intent) -> Unit function that starts the given intent as an activity.
 */
package com.renrorio.mainact.home.channel.fragment

import android.content.Context
import android.content.Intent

class ContextStartActivityReference(private val context: Context): (Intent) -> Unit {
    override operator fun invoke(intent: Intent) {
        context.startActivity(intent)
    }
}
