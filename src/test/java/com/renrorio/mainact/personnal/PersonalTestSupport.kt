/*
 * Shared helpers for the account tests. waitFor runs the main looper in real time until an answer
 * from a background thread lands, and shownDialogTexts reads the latest dialog. loggedOut and
 * loggedInAs reset the process-wide UserSession, so a test does not see another test's login.
 */
package com.renrorio.mainact.personnal

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import com.alibaba.fastjson.JSON
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo
import com.renrorio.util.view.CustomVerifyCodeCountDownView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** Runs the main looper, its clock going with the wall clock, until the condition holds (requests answer on other threads). */
fun waitFor(what: String, condition: () -> Boolean) {
    // The wait lasts fifteen seconds of wall time at most; on timeout the assert below fails and
    // names what was awaited.
    val deadline = System.currentTimeMillis() + 15000
    while (!condition() && System.currentTimeMillis() < deadline) {
        // Each pass advances the looper clock by 10 ms, and the sleep lets network threads run, so
        // both delayed posts and server answers make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    assertTrue(what, condition())
}

/** The texts of the dialog on screen (the last one shown). */
fun shownDialogTexts(): List<String> {
    // When no dialog was ever shown the list is empty, so a contains check simply keeps waiting.
    val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return emptyList()
    val texts = mutableListOf<String>()
    fun collect(view: View) {
        // Visibility is not checked here, so hidden texts count too.
        if (view is TextView) texts.add(view.text.toString())
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
    }
    dialog.window?.decorView?.let { collect(it) }
    return texts
}

/** Starts a test logged out, whatever an earlier test left in the session. */
fun loggedOut() {
    UserSession.getInstance().ck = ""
    UserSession.getInstance().token = ""
}

/** Starts a test logged in as the stand-in's user, as a login answer leaves the session. */
fun loggedInAs(server: StandInServer, username: String) {
    val user = server.store().user(username)
    // Registering the login on the server first makes the ck one that the server accepts.
    val ck = server.store().login(user)
    UserSession.getInstance().updateFromLoginResponse(LoginResponseBean().apply {
        this.username = username
        this.ck = ck
        token = user.getString("token")
        ck_expire = 7200
        nickname = user.getString("nickname")
        userInfo = JSON.parseObject(user.toJSONString(), UserDetailInfo::class.java)
    })
}

/** The code view's "获取验证码" button. */
fun CustomVerifyCodeCountDownView.sendButton(): TextView = getChildAt(1) as TextView

/** Taps "获取验证码" and waits until the app starts its countdown (the server sent the code). */
fun CustomVerifyCodeCountDownView.sendCode() {
    sendButton().performClick()
    waitFor("code sent") { sendButton().text.endsWith("s后重发") }
}
