package com.renrorio.mainact.personnal.loginandregister

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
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

    private val server = StandInServer.start()

    @Before
    fun setUp() = loggedOut()

    private fun entryScreen(): PhoneLoginAndRegisterActivity {
        SharePreferencesUtil.putString("wxlogin_switch", "1", "client_preferences")
        val entry = Robolectric.buildActivity(PhoneLoginAndRegisterActivity::class.java).setup().get()
        entry.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        return entry
    }

    @Test
    fun partnerPageAnswerAsksForAPhone() {
        val entry = entryScreen()
        entry.findViewById<View>(R.id.third_500_iv).performClick()
        val page = shadowOf(entry).nextStartedActivity
        assertTrue(page.getBooleanExtra("login_500_web", false))
        shadowOf(entry).receiveResult(page, Activity.RESULT_OK, Intent().putExtra("appauthcode", "partner-42"))
        waitFor("bind screen") { shadowOf(entry).peekNextStartedActivity() != null }
        assertEquals(ThirdBindPhoneActivity::class.java.name, shadowOf(entry).nextStartedActivity.component!!.className)
    }
}
