package com.renrorio.mainact.home.football

import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo
import standin.StandInServer

/** Logs the seed user in as the login screen would leave the session (ck from the server, its euserid). */
fun StandInServer.loggedInAs(key: String) {
    val user = store().user(key)
    UserSession.getInstance().updateFromLoginResponse(LoginResponseBean().apply {
        username = user.getString("username")
        // The ck comes from the store's login call, not from a field of the seed record.
        ck = store().login(user)
        token = user.getString("token")
        ck_expire = 7200
        userInfo = UserDetailInfo().apply { euserid = user.getString("euserid") }
    })
}
