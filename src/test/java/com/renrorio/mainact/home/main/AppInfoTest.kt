package com.renrorio.mainact.home.main

import android.Manifest
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.channel.ChannelAllActivity
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File
import java.time.Duration

/** App info at start: the launcher asks the stand-in for it and keeps its switches. */
@RunWith(RobolectricTestRunner::class)
class AppInfoTest {

    private val server = StandInServer.start()
    @get:Rule
    val launchers = Launchers()

    @Test
    fun theLoginSwitchesOfTheAppInfoAreKept() {
        // Stored before setup(), so the flag is already in client preferences when the activity's
        // lifecycle runs.
        SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
        launchers.keep(Robolectric.buildActivity(HomeMainActivityV413::class.java).setup())

        // Polls for up to 10 s. Each round advances the paused main looper by 10 ms and sleeps, so
        // tasks posted after the answer arrives get run.
        val end = System.currentTimeMillis() + 10000
        while (SharePreferencesUtil.getString("zfblogin_switch", "client_preferences").isNullOrEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // The expected values are read from the store's app.json; note that the preference keys
        // (wxlogin_switch) differ from the JSON keys (wx_login_switch).
        val switches = server.store().`object`("app.json").getJSONObject("switch_conf")
        assertEquals(switches.getString("wx_login_switch"), SharePreferencesUtil.getString("wxlogin_switch", "client_preferences"))
        assertEquals(switches.getString("zfb_login_switch"), SharePreferencesUtil.getString("zfblogin_switch", "client_preferences"))
    }

    /** The upgrade dialog, once it shows. */
    private fun upgradeDialog(): Dialog {
        val latest = server.store().`object`("app.json").getJSONObject("latest_version")
        // Picks the newest showing dialog whose texts include the title built from
        // latest_version's num, so other dialogs, such as a prompt ad, are passed over.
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
        // Found by its label; single throws unless exactly one TextView reads 取消.
        views(dialog.window!!.decorView).filterIsInstance<TextView>().single { it.text == "取消" }.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theForcedUpdateDialogShowsTheNewVersionAndCannotBeClosed() {
        val force = server.store().`object`("app.json").getJSONObject("latest_version")
        // Mutates the store's shared app.json in place; finally sets it back to 300, so later
        // tests get an optional upgrade again.
        force["force_below"] = "500"
        try {
            launchers.keep(startHome())

            // the app's version is below force_below: the dialog offers the new version with no way to close it
            val dialog = upgradeDialog()
            // The exact list shows the forced dialog has only title, notes and the upgrade button:
            // no cancel text at all.
            assertEquals(listOf("发现新版本4.2.0", "1.比分页支持按联赛筛选\n2.修复若干问题\n", "立即升级"), texts(dialog.window!!.decorView))
            dialog.onBackPressed()
            assertTrue(dialog.isShowing)
        } finally {
            force["force_below"] = "300"
        }
    }

    @Test
    fun theUpgradeNowButtonDownloadsTheNewVersionAndOffersItsInstall() {
        SharePreferencesUtil.putBoolean("permission_window_show", true, "client_preferences")
        val home = launchers.keep(startHome()).get()
        val dialog = upgradeDialog()
        // storage allowed, as after the first start's request
        shadowOf(home.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        views(dialog.window!!.decorView).filterIsInstance<TextView>().single { it.text == "立即升级" }.performClick()
        // The wifi hint is the first visible sign that the click started the download.
        waitFor("download progress") { texts(dialog.window!!.decorView).contains("建议使用wifi下载哦") }

        // the stand-in's apk matches app.json's md5: the dialog closes and the install opens
        waitFor("download done") { !dialog.isShowing }
        assertEquals("下载成功，即将开始安装", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_message_tv).text)
        assertEquals("application/vnd.android.package-archive", shadowOf(home).nextStartedActivity.type)
        assertEquals(1572864L, File(SharePreferencesUtil.getString("upgrade_apk_path", "client_preferences")!!).length())
        // FileProvider keeps the roots it found for the JVM; the next tests' download directories are new ones
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The prompt ad, while it shows. */
    private fun promptAd() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.dialog_prompt_iv) != null }

    @Test
    fun thePromptAdShowsOnceADayAndItsTapOpensItsRoute() {
        val ad = server.store().`object`("app.json").getJSONObject("ads_prompt_conf")
        // A HashMap copy of the seed ad taken before the overrides, restored in finally so other
        // tests keep the original.
        val seed = HashMap(ad)
        ad.putAll(mapOf("type" to "m2", "id" to "601", "img" to "https://img.assets.example/upimages/flash/501.jpg", "url" to "mesport://channelalllist"))
        try {
            val home = launchers.keep(startHome()).get()
            waitFor("prompt ad") { promptAd() != null }
            val prompt = promptAd()!!
            prompt.findViewById<View>(R.id.dialog_prompt_iv).performClick()
            assertEquals(ChannelAllActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
            assertFalse(prompt.isShowing)

            // a second start the same day: the app info arrives (its switches are kept again), no prompt ad
            SharePreferencesUtil.putString("zfblogin_switch", "", "client_preferences")
            launchers.keep(startHome())
            waitFor("app info") { !SharePreferencesUtil.getString("zfblogin_switch", "client_preferences").isNullOrEmpty() }
            // Checked only after app info is in, so a missing ad cannot just mean the request is
            // still pending.
            assertNull(promptAd())
        } finally {
            ad.clear()
            ad.putAll(seed)
        }
    }
}
