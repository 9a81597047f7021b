/*
 * Throttled click handler for a score item's follow control: a logged-in user's click passes this
 * item's position to the owner's follow callback, and any other click opens the login route.
 */
package com.renrorio.mainact.home.football.view

import android.view.View
import com.renrorio.router.UrlRouter
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.click.ViewClickHelper

class FollowClickListener(
        private val owner: ScoreItemView,
        private val position: Int
) : ViewClickHelper.OnThrottleClickListener {
    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun onClick(v: View) {
        if (UserSession.getInstance().isLoggedIn) {
            // Nothing happens for a logged-in user when the owner has no follow callback set.
            if (owner.followInterface != null) {
                owner.followInterface?.onFollowClick(position)
            }
        } else {
            UrlRouter.openUrl("mesport://login", owner.context, owner.context::startActivity)
        }
    }
}
