/*
 * Drives the safety checks under Robolectric against StandInServer, whose store exposes each
 * captcha's answer and each SMS code sent. The main test sends three codes through LoginApi, lets
 * the fourth be refused into SafetyVerifyDialog, and works the dialog from a bad entry to the
 * right answer. Other tests cover the bound-phone check in VerifyPhoneNumActivity and a check of
 * no known type. setUp calls loggedOut before each test.
 */
package com.renrorio.mainact.safetyverify

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renrorio.mainact.home.channel.routeIntent
import com.renrorio.mainact.personnal.loggedInAs
import com.renrorio.mainact.personnal.loggedOut
import com.renrorio.mainact.personnal.loginandregister.PhoneLoginAndRegisterActivity
import com.renrorio.mainact.personnal.loginandregister.helper.LoginApi
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/**
 * Status 5009: the server asks for a safety check (here: too many SMS codes for one number); the
 * picture-digits dialog opens, and once passed the request that was refused is sent again.
 */
@RunWith(RobolectricTestRunner::class)
class SafetyVerifyTest {

    private val server = StandInServer.start()

    @Before
    fun setUp() = loggedOut()

    @Test
    fun passedPictureCheckResendsTheRefusedRequest() {
        val screen = Robolectric.buildActivity(PhoneLoginAndRegisterActivity::class.java).setup().get()
        var sent = 0
        val counter = object : LoginApi.LoginApiListener {
            override fun onSuccess() {
                sent++
            }
        }
        // Each of the three codes is awaited so the count is exact; the fourth to the same number
        // is refused and opens the dialog instead of calling onSuccess.
        repeat(3) { i ->
            LoginApi.LoginApiHolder.sendVerifyCode(screen, "13400004444", "applogin", counter)
            waitFor("code ${i + 1} sent") { sent == i + 1 }
        }
        LoginApi.LoginApiHolder.sendVerifyCode(screen, "13400004444", "applogin", counter)
        waitFor("safety dialog") { ShadowDialog.getLatestDialog() is SafetyVerifyDialog && ShadowDialog.getLatestDialog().isShowing }
        val dialog = ShadowDialog.getLatestDialog() as SafetyVerifyDialog

        dialog.findViewById<EditText>(R.id.verify_code_edt).setText("x")
        dialog.findViewById<View>(R.id.picverify_confirm_btn).performClick()
        // A single letter is rejected at once, before any request, with an error text.
        assertEquals("请输入正确的验证码", dialog.findViewById<TextView>(R.id.error_tv).text.toString())

        // a wrong answer, and 换一张, each bring a new picture of digits
        val digits = Regex("\\d{4}")
        val first = dialog.challenge
        // The wrong answer is picked against the real one: 0000, or 1111 when the answer is 0000,
        // so it can never match by chance.
        dialog.findViewById<EditText>(R.id.verify_code_edt).setText(if (server.store().captchaAnswer(first) == "0000") "1111" else "0000")
        dialog.findViewById<View>(R.id.picverify_confirm_btn).performClick()
        waitFor("new picture after a wrong answer") { dialog.challenge != first }
        val second = dialog.challenge
        // Each new challenge's answer, read from the store, must be exactly four digits.
        assertTrue(server.store().captchaAnswer(second)!!.matches(digits))
        dialog.findViewById<View>(R.id.changeone_tv).performClick()
        waitFor("new picture") { dialog.challenge != second }
        assertTrue(server.store().captchaAnswer(dialog.challenge)!!.matches(digits))

        val answer = server.store().captchaAnswer(dialog.challenge)!!
        dialog.findViewById<EditText>(R.id.verify_code_edt).setText(answer)
        dialog.findViewById<View>(R.id.picverify_confirm_btn).performClick()
        // After the right answer, the refused fourth request is sent again and succeeds, bringing
        // the count to 4.
        waitFor("refused request sent again") { sent == 4 }
    }

    @Test
    fun thePhoneCheckSendsACodeToTheBoundPhoneAndChecksIt() {
        loggedInAs(server, "zuqiu_laowang")
        val screen = Robolectric.buildActivity(VerifyPhoneNumActivity::class.java, routeIntent("mesport://verifyphonenum")).setup().get()
        val mobile = screen.findViewById<TextView>(R.id.verify_phone_num_text).text.toString()
        // The screen shows the mobile stored for the logged-in user; after the code request, its
        // button text ends in 秒 while counting down, and entering the code the store recorded for
        // that number finishes the screen.
        assertEquals(server.store().user("zuqiu_laowang").getString("mobile"), mobile)
        screen.findViewById<View>(R.id.verify_get_code_text).performClick()
        waitFor("code sent") { screen.findViewById<TextView>(R.id.verify_get_code_text).text.endsWith("秒") }
        screen.findViewById<EditText>(R.id.verify_code_edit).setText(server.store().smsCode(mobile))
        screen.findViewById<View>(R.id.verify_code_btn).performClick()
        waitFor("code checked") { screen.isFinishing }
    }

    /** A 5009 whose type names no check ends the request as a cancelled check would, with no crash. */
    @Test
    fun aCheckOfNoKnownTypeEndsTheRequest() {
        Robolectric.buildActivity(PhoneLoginAndRegisterActivity::class.java).setup()
        var cancelled = false
        SafetyVerifyUtil().showVerify(null, object : SafetyVerifyDialog.VerifyDialogCallback {
            override fun onSuccess() {}
            override fun onCancel() {
                cancelled = true
            }
        })
        // The flag is checked right after the call with no idling, so showVerify with null must
        // call onCancel before it returns.
        assertTrue(cancelled)
    }
}
