/*
 * Launches a given intent through the channel detail activity, as an intent-taking function.
 */
package com.renrorio.mainact.home.channel.detail

import android.content.Intent

class ChannelDetailStartActivityRef(private val activity: ChannelDetailActivity) : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        activity.startActivity(intent)
    }
}
