/*
 * Tests the personal settings page reached through its mesport link: the gender choice, the avatar
 * viewer's picture option, and logout. openSettings logs in, routes the link from a plain Activity
 * through UrlRouter and builds the settings screen from the intent it recorded, so every test also
 * covers the routing. The store's user object is the live record the server updates, which lets
 * the test read saved values from it directly.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renrorio.mainact.personnal.loggedInAs
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import com.renrorio.router.UrlRouter
import com.renrorio.util.photopicker.PhotoPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** The personal settings page (mesport://socialpersonpagesetting): gender saved, avatar viewer, logout. */
@RunWith(RobolectricTestRunner::class)
class PersonalSettingsTest {

    private val server = StandInServer.start()

    /**
     * The session must exist before routing, since the settings screen reads the logged-in user
     * during setup.
     */
    private fun openSettings(username: String): SocialPersonPageSettingActivity {
        loggedInAs(server, username)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // from::startActivity is the launcher the router calls; true means the link was handled,
        // and the intent is then taken from the shadow.
        assertTrue(UrlRouter.openUrl("mesport://socialpersonpagesetting", from, from::startActivity))
        return Robolectric.buildActivity(SocialPersonPageSettingActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    @Test
    fun chosenGenderIsSavedAndShown() {
        val user = server.store().user("lanqiu_xiaoli")
        // The starting value, kept so it can be written back after this test changes it.
        val seed = user.getString("sex")
        val screen = openSettings("lanqiu_xiaoli")
        assertEquals("女", screen.findViewById<TextView>(R.id.gender_tv).text.toString())
        screen.findViewById<View>(R.id.gender_ll).performClick()
        // The dialog_other_tv choice shows as "保密" on the page and is stored as "other".
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_other_tv).performClick()
        waitFor("saved") { screen.findViewById<TextView>(R.id.gender_tv).text == "保密" }
        assertEquals("other", user.getString("sex"))
        // Puts the starting value back so other tests see the original gender.
        user.put("sex", seed)
    }

    @Test
    fun avatarViewerOffersANewPicture() {
        val screen = openSettings("zuqiu_laowang")
        screen.findViewById<View>(R.id.personspace_icon_iv).performClick()
        val viewerIntent = shadowOf(screen).nextStartedActivity
        assertEquals(MyAvatarActivity::class.java.name, viewerIntent.component!!.className)
        val viewer = Robolectric.buildActivity(MyAvatarActivity::class.java, viewerIntent).setup().get()
        // Granted before the menu is opened, so the choice below can go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        viewer.findViewById<View>(R.id.head_menu_iv).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_male_tv).performClick()
        // The picker is started for a result, so it is taken from the for-result queue, not the
        // plain started-activity queue.
        val picker = shadowOf(viewer).nextStartedActivityForResult
        assertEquals(PhotoPickerActivity::class.java.name, picker.intent.component!!.className)
        // SELECT_AVATAR set to true asks the picker for a picture to use as the avatar.
        assertTrue(picker.intent.getBooleanExtra("SELECT_AVATAR", false))
    }

    @Test
    fun logoutEndsTheSession() {
        val screen = openSettings("zuqiu_laowang")
        var loggedOut = 0
        LocalBroadcastManager.getInstance(screen).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                loggedOut++
            }
        }, IntentFilter("user_login_out"))
        screen.findViewById<View>(R.id.logout).performClick()
        // The confirm dialog's right button carries out the logout; session and finishing change
        // at once.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_right_btn).performClick()
        assertFalse(UserSession.getInstance().isLoggedIn)
        assertTrue(screen.isFinishing)
        // The "user_login_out" local broadcast is delivered on the main looper, so it is counted
        // only after idling.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, loggedOut)
    }
}
