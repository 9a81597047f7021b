/*
 * Refreshes the activity's viewModel, then shows mLoginut when the session is logged in and hides
 * it with GONE otherwise. A null mLoginut is skipped.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.view.View

import com.renrorio.esunlibrary.util.future.FutureScope
import com.renrorio.mainact.personnal.loginmodule.model.UserSession

internal suspend fun FutureScope.LoginTextVisibilityLambda(activity: UserSettingActivity) {
    activity.viewModel.refresh()
    if (UserSession.getInstance().isLoggedIn) {
        activity.mLoginut?.visibility = View.VISIBLE
    } else {
        activity.mLoginut?.visibility = View.GONE
    }


}
