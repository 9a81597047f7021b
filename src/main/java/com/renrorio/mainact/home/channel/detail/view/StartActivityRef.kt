/*
 * Wraps a context as an intent callback, letting the router start activities from that context.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.content.Intent

internal class StartActivityRef(private val context: Context): (Intent)->Unit{
    override fun invoke(intent: Intent) {
        context.startActivity(intent)
    }

}
