/*
 * Tests the avatar crop screen end to end: a picture file is made, cropped and uploaded, and the
 * result is checked in three places. Those are the server's user record, the session's user
 * detail, and a count of Person_icon_changed local broadcasts. The receiver is registered and the
 * old photo value read before the screen opens, so both the change and a single announcement can
 * be seen.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renrorio.mainact.personnal.loggedInAs
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.io.File

/** A picked picture cropped to the avatar square, uploaded, kept in the session and announced. */
@RunWith(RobolectricTestRunner::class)
class AvatarUploadTest {

    private val server = StandInServer.start()

    @Test
    fun croppedPictureBecomesTheAvatar() {
        loggedInAs(server, "lanqiu_xiaoli")
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "picked.jpg")
        // A 900 by 700 picture, deliberately not square, so the crop to the avatar square has work
        // to do.
        val source = Bitmap.createBitmap(900, 700, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // Saved as JPEG into the cache dir; the screen gets only this path through the "url"
        // extra.
        picture.outputStream().use { source.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        var announced = 0
        // Counts local broadcasts of the icon-changed action; it is registered before the upload
        // so the announcement can't be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                announced++
            }
        }, IntentFilter("com.renrorio.ui.Person_icon_changed"))
        // Read before the upload so the test can prove the stored photo changed.
        val before = server.store().user("lanqiu_xiaoli").getString("userphoto")

        val screen = Robolectric.buildActivity(ClipPersonIconActivity::class.java, Intent().putExtra("url", picture.path))
            .setup().visible().get()
        screen.findViewById<View>(R.id.clip_ok_tv).performClick()
        // The screen finishes only after the upload, so finishing marks the end of the whole
        // sequence.
        waitFor("uploaded") { screen.isFinishing }
        val photo = server.store().user("lanqiu_xiaoli").getString("userphoto")
        assertNotEquals(before, photo)
        assertEquals(photo, UserSession.getInstance().userDetailInfoOrEmpty.userphoto)
        // Exactly one announcement for one upload.
        assertEquals(1, announced)
    }
}
