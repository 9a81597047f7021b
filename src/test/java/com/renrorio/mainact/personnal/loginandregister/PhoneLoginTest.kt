/*
 * Checks SMS-code sign-in reached through UrlRouter. The entry screen needs the agreement box
 * ticked before it routes to PhoneVerifyCodeActivity, which submits the code the server store
 * issued and logs the number in. The success path also listens on the LocalBroadcastManager for
 * the login broadcast and checks the intent that sends the flow back to the entry screen. The
 * error path checks the agreement hint and a refused code.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.renrorio.EsunApplication
import com.renrorio.mainact.personnal.loggedOut
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.shownDialogTexts
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import com.renrorio.router.UrlRouter
import com.renrorio.util.view.CustomLoginTextView
import com.renrorio.util.view.CustomVerifyCodeCountDownView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * Sign-in with an SMS code from mesport://login, against the stand-in server: a new number gets an
 * account, the code comes from the stand-in (no SMS leaves).
 */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {

    private val server = StandInServer.start()

    @Before
    fun setUp() = loggedOut()

    private fun openLogin(): PhoneLoginAndRegisterActivity {
        var intent: Intent? = null
        // openUrl returns whether the link was handled, and the callback keeps the resolved intent
        // so the screen can be built from it.
        assertTrue(UrlRouter.openUrl("mesport://login", RuntimeEnvironment.getApplication()) { intent = it })
        return Robolectric.buildActivity(PhoneLoginAndRegisterActivity::class.java, intent).setup().get()
    }

    @Test
    fun codeSentToANewNumberLogsItIn() {
        val broadcasts = mutableListOf<Intent>()
        // Registered before login, so the broadcast sent on success cannot be missed.
        EsunApplication.getLocalBroadcastManager()!!.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts.add(intent)
            }
        }, IntentFilter("com.renrorio.ui_panther.mainact.login.successful"))

        val login = openLogin()
        login.findViewById<CustomLoginTextView>(R.id.phonenum_tv).text = "13900001111"
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<View>(R.id.next_step_btn).performClick()
        // Routing follows an answer that arrives off the main thread, so the intent is awaited.
        waitFor("code screen routed") { shadowOf(login).peekNextStartedActivity() != null }
        val codeIntent = shadowOf(login).nextStartedActivity
        assertEquals("13900001111", codeIntent.getStringExtra("phonenum"))

        val verify = Robolectric.buildActivity(PhoneVerifyCodeActivity::class.java, codeIntent).setup().get()
        // The tip shows the entered number split into groups of 3, 4 and 4 digits.
        assertEquals("验证码已发送至 139 0000 1111", verify.findViewById<TextView>(R.id.phonenum_tip_tv).text.toString())
        verify.findViewById<CustomVerifyCodeCountDownView>(R.id.smscode_edt).setText(server.store().smsCode("13900001111"))
        verify.findViewById<View>(R.id.next_step_btn).performClick()
        waitFor("logged in") { UserSession.getInstance().isLoggedIn }

        // A number with no account gets one, and its username is the number prefixed with m.
        assertEquals("m13900001111", UserSession.getInstance().username)
        waitFor("login broadcast") { broadcasts.isNotEmpty() }
        // The default is true, so the check also fails when the extra is missing; a code login is
        // not an auto login.
        assertEquals(false, broadcasts.single().getBooleanExtra("is_auto_login", true))
        val back = shadowOf(verify).nextStartedActivity
        assertEquals(PhoneLoginAndRegisterActivity::class.java.name, back.component!!.className)
        // The verify screen hands back to the entry screen, carrying actiontype finishself.
        assertEquals("finishself", back.getStringExtra("actiontype"))
    }

    @Test
    fun agreementAndCodeMistakesShowTheirMessages() {
        val login = openLogin()
        login.findViewById<CustomLoginTextView>(R.id.phonenum_tv).text = "13800000001"
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = false
        login.findViewById<View>(R.id.next_step_btn).performClick()
        // Without the agreement ticked, the click only shows the check_need hint and starts
        // nothing.
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.check_need).visibility)
        assertEquals(null, shadowOf(login).peekNextStartedActivity())

        // The code screen is built directly with only the phonenum extra, which skips the
        // agreement step.
        val intent = Intent(login, PhoneVerifyCodeActivity::class.java).putExtra("phonenum", "13800000001")
        val verify = Robolectric.buildActivity(PhoneVerifyCodeActivity::class.java, intent).setup().get()
        // This code was never issued by the server, which refuses it with its error message.
        verify.findViewById<CustomVerifyCodeCountDownView>(R.id.smscode_edt).setText("0000")
        verify.findViewById<View>(R.id.next_step_btn).performClick()
        waitFor("error dialog") { shownDialogTexts().contains("验证码错误") }
        // A refused code leaves the session logged out.
        assertEquals(false, UserSession.getInstance().isLoggedIn)
    }
}
