/*
 * Walks the change-password flow end to end against StandInServer. The security center shows the
 * bound phone, the modify screen checks an SMS code, and SetNewPswActivity saves the new password.
 * The done dialog then returns to the center, which logs out and opens password login. Each screen
 * is built by Robolectric from the intent its predecessor started, because Robolectric only
 * records started activities.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.sendCode
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mainact.personnal.optionmodule.SecurityCenterActivity
import com.renrorio.mainact.personnal.shownDialogTexts
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import com.renrorio.util.view.CustomLoginTextView
import com.renrorio.util.view.CustomVerifyCodeCountDownView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** Account and security: change the password with a code to the bound phone, then log in again. */
@RunWith(RobolectricTestRunner::class)
class ModifyPasswordTest {

    private val server = StandInServer.start()

    @Test
    fun changedPasswordLogsOutAndOnlyTheNewOneLogsIn() {
        val user = server.store().user("lanqiu_xiaoli")
        val ck = server.store().login(user)
        // The store's user is logged in on the server first, so its ck is accepted by the later
        // requests.
        UserSession.getInstance().updateFromLoginResponse(LoginResponseBean().apply {
            username = "lanqiu_xiaoli"
            this.ck = ck
            token = user.getString("token")
            ck_expire = 7200
            userInfo = com.alibaba.fastjson.JSON.parseObject(user.toJSONString(), com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo::class.java)
        })

        val center = Robolectric.buildActivity(SecurityCenterActivity::class.java).setup()
        // The phone shown comes from userInfo, which is parsed from the store's user record.
        assertEquals("13800000002", center.get().findViewById<TextView>(R.id.phone).text.toString())
        center.get().findViewById<View>(R.id.sec_password_ll).performClick()
        // The next screen is built by hand from the intent the center recorded.
        val modify = Robolectric.buildActivity(ModifyPswActivity::class.java, shadowOf(center.get()).nextStartedActivity).setup().get()
        val codeView = modify.findViewById<CustomVerifyCodeCountDownView>(R.id.smscode_edt)
        codeView.sendCode()
        // The code is read back from the server store, which only holds it once sendCode has
        // returned.
        codeView.setText(server.store().smsCode("13800000002"))
        modify.findViewById<View>(R.id.submit_btn).performClick()
        // The code check answers on another thread, so the next screen is awaited rather than read
        // at once.
        waitFor("new password screen") { shadowOf(modify).peekNextStartedActivity() != null }

        val setIntent = shadowOf(modify).nextStartedActivity
        // The from extra tells SetNewPswActivity which flow opened it; the reset test expects
        // reset_psw here.
        assertEquals("modify_psw", setIntent.getStringExtra("from"))
        val setNew = Robolectric.buildActivity(SetNewPswActivity::class.java, setIntent).setup().get()
        setNew.findViewById<CustomLoginTextView>(R.id.psw_tv).text = "changed77"
        setNew.findViewById<View>(R.id.submit_btn).performClick()
        waitFor("done dialog") { shownDialogTexts().contains("新密码设置成功，请重新登录") }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_btn).performClick()

        val back: Intent = shadowOf(setNew).nextStartedActivity
        assertEquals(SecurityCenterActivity::class.java.name, back.component!!.className)
        // Delivering the dialog's intent to the existing center is what logs out and starts
        // password login.
        center.newIntent(back)
        assertFalse(UserSession.getInstance().isLoggedIn)
        val next = shadowOf(center.get()).nextStartedActivity
        assertEquals(PhoneWithPswLoginActivity::class.java.name, next.component!!.className)

        // at the next login (a new screen each: its button takes one tap in 1.5 s) the old password is refused, the new one accepted
        fun login(password: String) = Robolectric.buildActivity(PhoneWithPswLoginActivity::class.java, next).setup().get().apply {
            findViewById<CustomLoginTextView>(R.id.phonenum_tv).text = "13800000002"
            findViewById<CustomLoginTextView>(R.id.psw_tv).text = password
            findViewById<View>(R.id.next_step_btn).performClick()
        }
        // The password the store held before the change is now refused with the server's message.
        login("dunk2020")
        waitFor("old password refused") { shownDialogTexts().contains("用户名或密码错误") }
        login("changed77")
        // The changed password logs in, which shows that the server stored it.
        waitFor("new password accepted") { UserSession.getInstance().isLoggedIn }
    }
}
