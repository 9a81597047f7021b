/*
 * Covers the forgotten-password path from the password login screen. ResetPswActivity sends a code
 * for a registered number, and the code read from StandInServer's store is submitted.
 * SetNewPswActivity then stores the new password, and the done dialog leads back to password
 * login. A second test checks the server's refusal for a number with no account.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.view.View
import android.widget.Button
import com.renrorio.mainact.personnal.loggedOut
import com.renrorio.mainact.personnal.sendButton
import com.renrorio.mainact.personnal.sendCode
import com.renrorio.mainact.personnal.shownDialogTexts
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import com.renrorio.util.view.CustomLoginTextView
import com.renrorio.util.view.CustomVerifyCodeCountDownView
import core.digest.hash.ext.md5
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** Forgotten password: code to the phone, then a new password, then back to password login. */
@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {

    private val server = StandInServer.start()

    @Before
    fun setUp() = loggedOut()

    @Test
    fun verifiedCodeLetsTheUserSetANewPassword() {
        val login = Robolectric.buildActivity(PhoneWithPswLoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.forgetpassword_tv).performClick()
        // Built from the intent the link started, so ResetPswActivity receives what the login
        // screen passed.
        val reset = Robolectric.buildActivity(ResetPswActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        reset.findViewById<CustomLoginTextView>(R.id.phonenum_tv).text = "13800000002"
        val codeView = reset.findViewById<CustomVerifyCodeCountDownView>(R.id.smscode_edt)
        // The server only holds a code for the number after the send succeeds, so sendCode first
        // waits for the countdown.
        codeView.sendCode()
        codeView.setText(server.store().smsCode("13800000002"))
        reset.findViewById<View>(R.id.submit_btn).performClick()
        waitFor("new password screen") { shadowOf(reset).peekNextStartedActivity() != null }

        val setIntent = shadowOf(reset).nextStartedActivity
        assertEquals("reset_psw", setIntent.getStringExtra("from"))
        val setNew = Robolectric.buildActivity(SetNewPswActivity::class.java, setIntent).setup().get()
        setNew.findViewById<CustomLoginTextView>(R.id.psw_tv).text = "newpass99"
        setNew.findViewById<View>(R.id.submit_btn).performClick()
        waitFor("done dialog") { shownDialogTexts().contains("新密码设置成功，请重新登录") }
        // The server stores the md5 of the password, so the check compares digests; here the store
        // finds the user by its phone number.
        assertEquals(md5("newpass99"), server.store().user("13800000002").getString("password"))

        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_btn).performClick()
        // Closing the dialog starts password login from the set-password screen.
        val next = shadowOf(setNew).nextStartedActivity
        assertEquals(PhoneWithPswLoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun unregisteredNumberShowsTheServersMessage() {
        val reset = Robolectric.buildActivity(ResetPswActivity::class.java).setup().get()
        reset.findViewById<CustomLoginTextView>(R.id.phonenum_tv).text = "13600009999"
        // This is a direct click, not sendCode, because no countdown starts when the server
        // refuses the number.
        reset.findViewById<CustomVerifyCodeCountDownView>(R.id.smscode_edt).sendButton().performClick()
        waitFor("error dialog") { shownDialogTexts().contains("该手机号尚未注册") }
    }
}
