package com.renrorio.mainact.home.main

import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.time.Duration

/** App info at start: the launcher asks the stand-in for it and keeps its switches. */
@RunWith(RobolectricTestRunner::class)
class AppInfoTest {

    private val server = StandInServer.start()
    @get:Rule
    val launchers = Launchers()

    @Test
    fun theLoginSwitchesOfTheAppInfoAreKept() {
        SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
        launchers.keep(Robolectric.buildActivity(HomeMainActivityV413::class.java).setup())

        val end = System.currentTimeMillis() + 10000
        while (SharePreferencesUtil.getString("zfblogin_switch", "client_preferences").isNullOrEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        val switches = server.store().`object`("app.json").getJSONObject("switch_conf")
        assertEquals(switches.getString("wx_login_switch"), SharePreferencesUtil.getString("wxlogin_switch", "client_preferences"))
        assertEquals(switches.getString("zfb_login_switch"), SharePreferencesUtil.getString("zfblogin_switch", "client_preferences"))
    }

    /** The upgrade dialog, once it shows. */
    private fun upgradeDialog(): Dialog {
        val latest = server.store().`object`("app.json").getJSONObject("latest_version")
        val upgrade = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && texts(it.window!!.decorView).contains("发现新版本" + latest.getString("num")) } }
        waitFor("upgrade dialog") { upgrade() != null }
        return upgrade()!!
    }

    @Test
    fun theAppsVersionIsOfferedTheNewOneAndCancelClosesTheDialog() {
        // a later start: the first one, after consent, asked for storage
        SharePreferencesUtil.putBoolean("permission_window_show", true, "client_preferences")
        launchers.keep(startHome())

        // the manifest's version 413 is below the latest 420 and above force_below
        val dialog = upgradeDialog()
        assertTrue(dialog.isShowing)
        views(dialog.window!!.decorView).filterIsInstance<TextView>().single { it.text == "取消" }.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theForcedUpdateDialogShowsTheNewVersionAndCannotBeClosed() {
        val force = server.store().`object`("app.json").getJSONObject("latest_version")
        force["force_below"] = "500"
        try {
            launchers.keep(startHome())

            // the app's version is below force_below: the dialog offers the new version with no way to close it
            val dialog = upgradeDialog()
            assertEquals(listOf("发现新版本4.2.0", "1.比分页支持按联赛筛选\n2.修复若干问题\n", "立即升级"), texts(dialog.window!!.decorView))
            dialog.onBackPressed()
            assertTrue(dialog.isShowing)
        } finally {
            force["force_below"] = "300"
        }
    }
}
