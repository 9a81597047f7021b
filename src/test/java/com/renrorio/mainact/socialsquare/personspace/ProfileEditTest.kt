/*
 * Tests saving the nickname and the profile text: each screen writes to the server's user record
 * and the session. A login runs before each test. The original nickname and slogan are copied when
 * the test instance is built and written back in tearDown, so the live record is unchanged for
 * later tests.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.renrorio.mainact.personnal.loggedInAs
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The nickname and the profile text, saved to the stand-in and kept in the session. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {

    private val server = StandInServer.start()
    /**
     * The store hands back the live record, so changes the server saves show up here.
     */
    private val user = server.store().user("lanqiu_xiaoli")
    /**
     * Copied at construction, before any test changes it, and used only by tearDown to restore the
     * two fields.
     */
    private val seed = user.clone() as com.alibaba.fastjson.JSONObject

    @Before
    fun setUp() = loggedInAs(server, "lanqiu_xiaoli")

    @After
    fun tearDown() {
        user.put("nickname", seed.getString("nickname"))
        user.put("slogan", seed.getString("slogan"))
    }

    @Test
    fun newNicknameIsSaved() {
        val screen = Robolectric.buildActivity(ModifyNickNameActivity::class.java).setup().get()
        val input = screen.findViewById<EditText>(R.id.nickname_et)
        // The field starts with the nickname stored for this user.
        assertEquals("篮球小李", input.text.toString())
        input.setText("李")
        // A nickname of a single character leaves the save button disabled.
        assertFalse(screen.findViewById<View>(R.id.btn_nickname_save).isEnabled)
        input.setText("小李打球")
        screen.findViewById<View>(R.id.btn_nickname_save).performClick()
        // The screen finishes once the save returns, so the checks that follow see the saved
        // value.
        waitFor("saved") { screen.isFinishing }
        assertEquals("小李打球", user.getString("nickname"))
        assertEquals("小李打球", UserSession.getInstance().nickname)
    }

    @Test
    fun profileTextIsSaved() {
        // The screen opens with an empty profile and a profile_status of "0".
        val intent = Intent().putExtra("profile", "").putExtra("profile_status", "0")
        val screen = Robolectric.buildActivity(ProfileSettingActivity::class.java, intent).setup().get()
        screen.findViewById<EditText>(R.id.profile_et).setText("周末打球，欢迎约战")
        // The counter shows typed characters over the limit: the text has 9 characters, two groups
        // of 4 around one comma, so it reads 9/30.
        assertEquals("9/30", screen.findViewById<android.widget.TextView>(R.id.profile_text_count).text.toString())
        screen.findViewById<View>(R.id.btn_profile_save).performClick()
        waitFor("saved") { screen.isFinishing }
        assertEquals("周末打球，欢迎约战", user.getString("slogan"))
        // The profile text is stored as the user's slogan, both on the server and in the session's
        // user detail.
        assertEquals("周末打球，欢迎约战", UserSession.getInstance().userDetailInfoOrEmpty.slogan)
    }
}
