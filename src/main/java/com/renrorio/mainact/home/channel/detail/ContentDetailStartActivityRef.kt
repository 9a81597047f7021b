/*
 * Launches a given intent through the content detail activity, visible only inside this module.
 */
package com.renrorio.mainact.home.channel.detail

import android.content.Intent

internal class ContentDetailStartActivityRef(private val activity: ContentDetailActivity) : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        activity.startActivity(intent)
    }
}
