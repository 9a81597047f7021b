/*
 * A throttled click handler that saves choice "0" for the fragment's game when the user is logged
 * in and opens the login route otherwise.
 */
package com.renrorio.mainact.home.football.fragment

import android.view.View
import com.renrorio.router.UrlRouter
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.personnal.loginmodule.model.UserSession

class VoteDownClickListener(val fragment: TalkScoreFragment, private val view:View) :
    ViewClickHelper.OnThrottleClickListener {

    override fun onClick(v: View) {
        if(UserSession.getInstance().isLoggedIn){
            // gameid is force-unwrapped, so it must be set before any click.
            fragment.viewModel.saveChoice(fragment.gameid!!,"0")
        }else{
            // Not logged in: route to the login page
            UrlRouter.openUrl("mesport://login", view.context, view.context::startActivity)
        }
    }
}
