/*
 * Shared helpers for the channel screen tests: logging in without a login screen, turning a route
 * URL into the intent the router would start, forcing a phone-sized layout, and finding a TextView
 * by its text. Callers lay a view out before looking up text, since list rows exist only after
 * layout.
 */
package com.renrorio.mainact.home.channel

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo
import com.renrorio.router.UrlRouter
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import standin.StandInServer

/** Logs the app in as a user of the stand-in's users.json, with a fresh ck from the server. */
fun StandInServer.loggedInAs(username: String) {
    // login issues the ck on the server side, so the session holds a value the server will accept.
    val user = store().user(username)
    val ck = store().login(user)
    UserSession.getInstance().updateFromLoginResponse(LoginResponseBean().apply {
        this.username = username
        this.ck = ck
        token = user.getString("token")
        ck_expire = 7200
        // userInfo is copied from the stored user by a JSON round-trip, so every matching field of
        // the session's profile equals the server's record.
        userInfo = JSON.parseObject(user.toJSONString(), UserDetailInfo::class.java)
    })
}

/** The intent that a mesport:// route opens, as the program's router builds it. */
fun routeIntent(url: String): Intent {
    // A throwaway activity gives the router a context to open from.
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    val started = mutableListOf<Intent>()
    // The lambda captures the intent instead of starting it. openUrl must return true, and on
    // failure the url is the assertion message.
    assertTrue(url, UrlRouter.openUrl(url, host) { started.add(it) })
    // single() fails if the route started no activity or more than one.
    return started.single()
}

/** Lays a view out at a phone's size, so lists create their rows. */
fun View.layOut() {
    // EXACTLY specs at 1080 by 1920 fix the size whatever the views ask for.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/** The shown TextView under this view whose text is the given one. */
fun View.textView(text: String): TextView? {
    if (this is TextView && this.text.toString() == text) return this
    // Searches depth-first and returns the first match in child order. Visibility is not checked
    // here, so callers test isShown where it matters.
    if (this is ViewGroup) (0 until childCount).forEach { i -> getChildAt(i).textView(text)?.let { return it } }
    return null
}
