/*
 * Tests the avatar viewer's save-to-phone menu entry, which downloads the logged-in user's picture
 * and writes it to external storage. The test grants the write permission, mounts storage and
 * registers free space first, because the save needs all three. It then waits for the toast and
 * reads the saved path back out of its text.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.Manifest
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.renrorio.mainact.personnal.loggedInAs
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File

/** The avatar viewer's "保存到手机": the user's picture is downloaded from the server and saved to the phone. */
@RunWith(RobolectricTestRunner::class)
class MyAvatarActivityTest {

    private val server = StandInServer.start()

    @Test
    fun savesTheAvatarToThePhone() {
        loggedInAs(server, "zuqiu_laowang")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // a phone with its storage mounted and free space on it (Robolectric's has none)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // registerStats takes block count, free blocks and available blocks for that path, giving
        // the storage room to write.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000)
        val viewer = Robolectric.buildActivity(MyAvatarActivity::class.java).setup().get()
        viewer.findViewById<View>(R.id.head_menu_iv).performClick()
        // The dialog's dialog_female_tv entry is the one that starts the save.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_female_tv).performClick()
        // Null-safe, since there may be no toast yet, or one without the custom message view.
        val toast = { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_message_tv)?.text?.toString() }
        waitFor("saved") { toast()?.startsWith("图片已保存在") == true }
        // The file path is the toast text with the fixed prefix and suffix cut off.
        val saved = File(toast()!!.removePrefix("图片已保存在").removeSuffix("下"))
        assertEquals("10001.jpg", saved.name)
        // Decoding the saved file proves a valid image was written, 64 pixels wide as served.
        assertEquals(64, BitmapFactory.decodeFile(saved.path).width)
    }
}
