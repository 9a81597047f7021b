/*
 * Throttled click listener with two outcomes. For a logged-in user it calls the fragment view
 * model's saveChoice with the fragment's gameid and "3". Otherwise it routes to the login URL
 * through UrlRouter and starts the resulting Intent from rootView's context.
 */
package com.renrorio.mainact.home.football.fragment

import android.view.View
import com.renrorio.router.UrlRouter
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.personnal.loginmodule.model.UserSession

class TalkScoreLoginClickListener(
    private val talkScoreFragment: TalkScoreFragment,
    private val rootView: View
) : ViewClickHelper.OnThrottleClickListener {

    override fun onClick(v: View) {
        if (UserSession.getInstance().isLoggedIn) {
            // gameid must be non-null here, or the !! operator throws.
            talkScoreFragment.viewModel.saveChoice(
                talkScoreFragment.gameid!!,
                "3"
            )
        } else {
            val ctn = rootView.context
            UrlRouter.openUrl("mesport://login", ctn) { ctn.startActivity(it) }
        }
    }

}
