package com.renrorio.mainact.socialsquare.personspace

import android.app.Activity
import android.content.Intent

/**
 * Opens the privacy policy page that the router resolved, from the consent screen.
 */
internal class ProtocolWebCallback(private val activity: Activity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        activity.startActivity(intent)
    }
}
