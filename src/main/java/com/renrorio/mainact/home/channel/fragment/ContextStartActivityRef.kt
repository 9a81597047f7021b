/*
 * Turns a Context into a function that starts each Intent it receives as an activity.
 */
package com.renrorio.mainact.home.channel.fragment

import android.content.Context
import android.content.Intent

internal class ContextStartActivityRef(private val context: Context):Function1<Intent,Unit> {
    override fun invoke(p1: Intent) {
        context.startActivity(p1)
    }
}
