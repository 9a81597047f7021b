package com.renrorio.mainact.home.main

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.channel.routeIntent
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.time.Duration

/** App info at start: the launcher asks the stand-in for it and keeps its switches. */
@RunWith(RobolectricTestRunner::class)
class AppInfoTest {

    private val server = StandInServer.start()

    @Test
    fun theLoginSwitchesOfTheAppInfoAreKept() {
        SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
        Robolectric.buildActivity(HomeMainActivityV413::class.java).setup()

        val end = System.currentTimeMillis() + 10000
        while (SharePreferencesUtil.getString("zfblogin_switch", "client_preferences").isNullOrEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        val switches = server.store().`object`("app.json").getJSONObject("switch_conf")
        assertEquals(switches.getString("wx_login_switch"), SharePreferencesUtil.getString("wxlogin_switch", "client_preferences"))
        assertEquals(switches.getString("zfb_login_switch"), SharePreferencesUtil.getString("zfblogin_switch", "client_preferences"))
    }

    @Test
    fun theForcedUpdateDialogShowsTheNewVersionAndItsButtonDownloadsAndInstallsTheApk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = startHome().get()

        // the app's version is below force_below: the dialog offers the new version with no way to close it
        val latest = server.store().`object`("app.json").getJSONObject("latest_version")
        waitFor("upgrade dialog") { ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).contains("发现新版本" + latest.getString("num")) } }
        val dialog = ShadowDialog.getShownDialogs().single { it.isShowing }
        assertEquals(listOf("发现新版本4.2.0", "1.比分页支持按联赛筛选\n2.修复若干问题\n", "立即升级"), texts(dialog.window!!.decorView))
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)

        // 立即升级 downloads the apk of the url and, its md5 checked, opens the installer
        views(dialog.window!!.decorView).filterIsInstance<TextView>().single { it.text == "立即升级" }.performClick()
        waitFor("installer") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).nextStartedActivity.type)
    }

    @Test
    fun anM1PromptAdShowsOnceAndItsPictureOpensItsRoute() {
        val prompt = server.store().`object`("app.json").getJSONObject("ads_prompt_conf")
        val kept = com.alibaba.fastjson.JSONObject(HashMap(prompt))
        prompt.putAll(mapOf("type" to "m1", "id" to "31", "img" to "https://img.assets.example/upimages/flash/501.jpg", "url" to "mesport://channelalllist"))
        try {
            val activity = startHome().get()
            waitFor("prompt ad") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<android.view.View>(R.id.dialog_prompt_iv) != null } }
            ShadowDialog.getShownDialogs().single { it.findViewById<android.view.View>(R.id.dialog_prompt_iv) != null }.findViewById<android.view.View>(R.id.dialog_prompt_iv).performClick()
            assertEquals(routeIntent("mesport://channelalllist").component, shadowOf(activity).nextStartedActivity.component)

            // the next start (its forced update dialog shows it has the app info) shows the ad no more
            val before = ShadowDialog.getShownDialogs().size
            startHome()
            waitFor("second start's app info") { ShadowDialog.getShownDialogs().drop(before).any { texts(it.window!!.decorView).contains("立即升级") } }
            assertTrue(ShadowDialog.getShownDialogs().drop(before).none { it.findViewById<android.view.View>(R.id.dialog_prompt_iv) != null })
        } finally {
            prompt.putAll(kept)
        }
    }
}
