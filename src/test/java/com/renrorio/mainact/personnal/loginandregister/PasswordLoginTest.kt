/*
 * Opens password login the way a user does, through the entry screen's link. It then submits a
 * phone and password to StandInServer and checks the session and the screen's state, for both the
 * right and a wrong password. loggedOut runs before each test because UserSession is a singleton
 * that outlives tests.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.view.View
import com.renrorio.mainact.personnal.loggedOut
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.shownDialogTexts
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import com.renrorio.util.view.CustomLoginTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Sign-in with phone and password from the entry screen's "账号密码登录". */
@RunWith(RobolectricTestRunner::class)
class PasswordLoginTest {

    private val server = StandInServer.start()

    @Before
    fun setUp() = loggedOut()

    private fun openPasswordLogin(): PhoneWithPswLoginActivity {
        val entry = Robolectric.buildActivity(PhoneLoginAndRegisterActivity::class.java).setup().get()
        entry.findViewById<View>(R.id.account_psw_login_tv).performClick()
        // The link's intent is taken from the entry screen and used to build the next activity.
        val intent = shadowOf(entry).nextStartedActivity
        return Robolectric.buildActivity(PhoneWithPswLoginActivity::class.java, intent).setup().get()
    }

    private fun PhoneWithPswLoginActivity.login(phone: String, password: String) {
        findViewById<CustomLoginTextView>(R.id.phonenum_tv).text = phone
        findViewById<CustomLoginTextView>(R.id.psw_tv).text = password
        // Fails early if the fields did not enable the button, since the click would then do
        // nothing.
        assertTrue(findViewById<View>(R.id.next_step_btn).isEnabled)
        findViewById<View>(R.id.next_step_btn).performClick()
    }

    @Test
    fun rightPasswordLogsInAndClosesTheScreen() {
        val screen = openPasswordLogin()
        screen.login("13800000001", "mesport123")
        // The login answer arrives off the main thread.
        waitFor("logged in") { UserSession.getInstance().isLoggedIn }
        assertEquals("zuqiu_laowang", UserSession.getInstance().username)
        assertEquals("13800000001", UserSession.getInstance().getUserDetailInfoOrEmpty().mobile)
        // The token must equal the one the store holds for that user.
        assertEquals(server.store().user("zuqiu_laowang").getString("token"), UserSession.getInstance().token)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val screen = openPasswordLogin()
        screen.login("13800000001", "wrong-password")
        waitFor("error dialog") { shownDialogTexts().contains("用户名或密码错误") }
        assertFalse(UserSession.getInstance().isLoggedIn)
        // A refused login leaves the screen open for another try.
        assertFalse(screen.isFinishing)
    }
}
