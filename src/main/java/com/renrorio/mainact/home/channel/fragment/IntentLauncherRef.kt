/*
 * Starts each Intent it receives as an activity from the Context given at construction.
 */
package com.renrorio.mainact.home.channel.fragment

import android.content.Context
import android.content.Intent

internal class IntentLauncherRef(private val context: Context): Function1<Intent, Unit> {
    override fun invoke(it: Intent) {
        context.startActivity(it)
    }
}
