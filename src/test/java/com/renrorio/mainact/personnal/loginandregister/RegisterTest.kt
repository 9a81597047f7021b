/*
 * Drives the phone-and-password registration screen under Robolectric against a StandInServer,
 * covering one successful sign-up and the two ways a submission is refused. Each test starts
 * logged out, fills phone and password through the fill extension, then acts on the screen's own
 * views. The SMS code is read from the server's store, not from any message, so a code must be
 * requested before it can be typed. The asynchronous outcomes, login and the error dialog, are
 * polled with waitFor.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.view.View
import android.widget.CheckBox
import com.renrorio.mainact.personnal.loggedOut
import com.renrorio.mainact.personnal.sendButton
import com.renrorio.mainact.personnal.sendCode
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.shownDialogTexts
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import com.renrorio.util.view.CustomLoginTextView
import com.renrorio.util.view.CustomVerifyCodeCountDownView
import core.digest.hash.ext.md5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Registration with phone, password and SMS code. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    /**
     * start() runs for every instance JUnit creates, which is once per test method; store() is
     * read later both for issued SMS codes and for the saved user records.
     */
    private val server = StandInServer.start()

    @Before
    fun setUp() = loggedOut()

    /**
     * Sets the text straight on the CustomLoginTextView fields, so no typing or focus events are
     * involved.
     */
    private fun PhoneWithPswRegisterActivity.fill(phone: String, password: String) {
        findViewById<CustomLoginTextView>(R.id.phonenum_tv).text = phone
        findViewById<CustomLoginTextView>(R.id.psw_tv).text = password
    }

    @Test
    fun newNumberRegistersAndIsLoggedIn() {
        val screen = Robolectric.buildActivity(PhoneWithPswRegisterActivity::class.java).setup().get()
        screen.fill("13700002222", "abc12345")
        // The code must be requested first: the store only holds a code for this number once the
        // view has asked for one.
        screen.findViewById<CustomVerifyCodeCountDownView>(R.id.smscode_edt).sendCode()
        screen.findViewById<CustomVerifyCodeCountDownView>(R.id.smscode_edt).setText(server.store().smsCode("13700002222"))
        screen.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        screen.findViewById<View>(R.id.submit_btn).performClick()
        // Submission completes asynchronously, so the session is polled rather than checked right
        // after the click.
        waitFor("logged in") { UserSession.getInstance().isLoggedIn }
        // The username is derived from the phone number with an "m" in front, e.g. 13700002222
        // becomes m13700002222.
        assertEquals("m13700002222", UserSession.getInstance().username)
        // The server record holds the md5 of the password, not the password typed.
        assertEquals(md5("abc12345"), server.store().user("13700002222").getString("password"))
    }

    @Test
    fun registeredNumberAndUncheckedAgreementShowTheirMessages() {
        val screen = Robolectric.buildActivity(PhoneWithPswRegisterActivity::class.java).setup().get()
        screen.fill("13800000001", "abc12345")
        screen.findViewById<CheckBox>(R.id.checkbox).isChecked = false
        screen.findViewById<View>(R.id.submit_btn).performClick()
        // With the agreement box unticked the hint shows at once on the click, so no wait is
        // needed here.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.check_need).visibility)

        // This number is already registered, so the server's refusal of the code request comes
        // back as dialog text.
        screen.findViewById<CustomVerifyCodeCountDownView>(R.id.smscode_edt).sendButton().performClick()
        waitFor("error dialog") { shownDialogTexts().contains("该手机号已注册，请直接登录") }
        assertFalse(UserSession.getInstance().isLoggedIn)
    }
}
