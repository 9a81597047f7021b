/*
 * Calls LoginControlManager and UserSession directly to check four things. The ck expires early by
 * a margin, redirectToLogin starts the login screen only when it is not already in front, and
 * logout broadcasts once. A forced-logout check with no activity open must also leave the dialog
 * for the next check. Sessions come from loggedInAt, which fills the UserSession singleton from a
 * login response and then sets its timestamp.
 */
package com.renrorio.mainact.personnal.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.renrorio.EsunApplication
import com.renrorio.mainact.personnal.PermissionActivity
import com.renrorio.mainact.personnal.loginandregister.PhoneLoginAndRegisterActivity
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mainact.personnal.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The session rules other screens rest on: the ck's lifetime, the redirect to login, logout. */
@RunWith(RobolectricTestRunner::class)
class LoginControlManagerTest {

    /**
     * ck_expire is 3600 seconds; loginTimeStamp is written after updateFromLoginResponse, so the
     * test chooses the moment expiry is measured from.
     */
    private fun loggedInAt(timeStamp: Long) {
        UserSession.getInstance().updateFromLoginResponse(LoginResponseBean().apply {
            username = "zuqiu_laowang"
            ck = "some-ck"
            ck_expire = 3600
        })
        UserSession.getInstance().loginTimeStamp = timeStamp
    }

    @Test
    fun ckCountsAsExpiredFiveSecondsBeforeItsEnd() {
        val now = System.currentTimeMillis()
        // 3594 s into a 3600 s ck leaves 6 s, so it is still valid; at 3596 s only 4 s remain,
        // inside the five-second margin, so it counts as expired.
        loggedInAt(now - 3594_000)
        assertTrue(LoginControlManager.isTokenValid())
        loggedInAt(now - 3596_000)
        assertFalse(LoginControlManager.isTokenValid())
    }

    @Test
    fun redirectOpensLoginUnlessItIsInFront() {
        val screen = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        LoginControlManager.redirectToLogin()
        assertEquals(PhoneLoginAndRegisterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // With the login screen itself in front, redirecting starts nothing.
        val login = Robolectric.buildActivity(PhoneLoginAndRegisterActivity::class.java).setup().get()
        LoginControlManager.redirectToLogin()
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun logoutTellsTheOtherScreensOnce() {
        val received = mutableListOf<Intent>()
        EsunApplication.getLocalBroadcastManager()!!.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent)
            }
        }, IntentFilter("com.renrorio.ui_panther.mainact.logout.successful"))
        loggedInAt(System.currentTimeMillis())
        UserSession.getInstance().logout()
        UserSession.getInstance().logout()
        // Local broadcasts are delivered through the main looper, so it is idled before counting;
        // two logouts must yield one intent.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)
        assertFalse(UserSession.getInstance().isLoggedIn)
    }

    @Test
    fun aKickWithNoScreenLeavesTheNextKickItsDialog() {
        // The first forced-logout check runs with no activity built; the second, with one open,
        // must still show the kick dialog, and after it is dismissed checkKickDialogShown reports
        // false.
        LoginControlManager.monitorForcedLogout()
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildActivity(PermissionActivity::class.java).setup()
        LoginControlManager.monitorForcedLogout()
        waitFor("kick dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(LoginControlManager.checkKickDialogShown())
    }
}
