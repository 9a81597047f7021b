/*
 * Tests WeChat and partner-page sign-in, where the identity arrives without a phone number and the
 * user is sent to bind one. entryScreen prepares the login screen with the switch preference
 * written and the agreement ticked. The WeChat answer is replayed through the SDK's own message
 * path into WXEntryActivity, and the partner answer through an activity result. Both routes end
 * when the entry screen starts ThirdBindPhoneActivity. The first test then finishes binding with
 * an SMS code taken from the server's store.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.loggedOut
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.sendCode
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import com.renrorio.mesportstore.wxapi.WXEntryActivity
import com.renrorio.util.view.CustomLoginTextView
import com.renrorio.util.view.CustomVerifyCodeCountDownView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/**
 * WeChat and partner-site sign-in. No WeChat app is here: the test answers for it the way WeChat
 * does (an auth code to WXEntryActivity); the partner page's answer is its activity result.
 */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoginTest {

    /**
     * Started per test instance; the store gives the SMS code for the bind step and the user
     * record that shows the linked identity.
     */
    private val server = StandInServer.start()

    @Before
    fun setUp() = loggedOut()

    private fun entryScreen(): PhoneLoginAndRegisterActivity {
        // Written before the activity is built, so whatever the screen reads from this preference
        // during setup already sees "1".
        SharePreferencesUtil.putString("wxlogin_switch", "1", "client_preferences")
        val entry = Robolectric.buildActivity(PhoneLoginAndRegisterActivity::class.java).setup().get()
        // Both tests tick the agreement before pressing any third-party button.
        entry.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        return entry
    }

    @Test
    fun wechatIdentityWithoutPhoneBindsOneAndLogsIn() {
        val entry = entryScreen()
        entry.findViewById<View>(R.id.third_wechat_iv).performClick()
        // The message is read from toast_message_tv inside the toast's custom view, not from the
        // toast's plain text.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_message_tv)
        assertEquals("当前设备尚未安装微信客户端，请先安装微信客户端再登录", toast.text.toString())

        // WeChat's answer: the auth code, delivered to the app's WXEntryActivity
        val app = RuntimeEnvironment.getApplication()
        // The code becomes part of the identity the server records, checked below as
        // "wechat:wx-auth-7"; the state carries the presenter's class name.
        val resp = SendAuth.Resp().apply { code = "wx-auth-7"; state = "PhoneLoginAndRegisterPresenter" }
        // send starts an activity through the application; Robolectric records the intent instead
        // of launching it.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            bundle = Bundle().also { resp.toBundle(it) }
        })
        // The recorded intent gets the token extra that the SDK's intent handling checks before it
        // accepts the message.
        val answer = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        // Building WXEntryActivity with that intent runs its handling of the response and its auth
        // code.
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()

        // The code exchange is asynchronous; polling stops once the entry screen has started its
        // next activity.
        waitFor("bind screen") { shadowOf(entry).peekNextStartedActivity() != null }
        val bindIntent = shadowOf(entry).nextStartedActivity
        assertEquals(ThirdBindPhoneActivity::class.java.name, bindIntent.component!!.className)
        // The bind screen is built from the exact intent the entry screen produced, so any extras
        // it carries reach it.
        val bind = Robolectric.buildActivity(ThirdBindPhoneActivity::class.java, bindIntent).setup().get()
        bind.findViewById<CustomLoginTextView>(R.id.phonenum_tv).text = "13500003333"
        val codeView = bind.findViewById<CustomVerifyCodeCountDownView>(R.id.smscode_edt)
        // As in registration, the code must be requested before the store can return it.
        codeView.sendCode()
        codeView.setText(server.store().smsCode("13500003333"))
        bind.findViewById<View>(R.id.submit_btn).performClick()
        waitFor("logged in") { UserSession.getInstance().isLoggedIn }
        assertEquals("m13500003333", UserSession.getInstance().username)
        // Binding links the WeChat identity to the phone's account as "wechat:" plus the auth
        // code.
        assertTrue(server.store().user("13500003333").getJSONArray("third_party").contains("wechat:wx-auth-7"))
    }

    @Test
    fun partnerPageAnswerAsksForAPhone() {
        val entry = entryScreen()
        // The partner button starts a page marked by the login_500_web extra.
        entry.findViewById<View>(R.id.third_500_iv).performClick()
        val page = shadowOf(entry).nextStartedActivity
        assertTrue(page.getBooleanExtra("login_500_web", false))
        // receiveResult delivers the page's answer to the entry screen as an activity result
        // holding appauthcode.
        shadowOf(entry).receiveResult(page, Activity.RESULT_OK, Intent().putExtra("appauthcode", "partner-42"))
        waitFor("bind screen") { shadowOf(entry).peekNextStartedActivity() != null }
        assertEquals(ThirdBindPhoneActivity::class.java.name, shadowOf(entry).nextStartedActivity.component!!.className)
    }
}
