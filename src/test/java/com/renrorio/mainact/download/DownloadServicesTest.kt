/*
 * Drives the app's download services under Robolectric against StandInServer and checks what they
 * leave behind: notifications, files on disk and values in SharePreferencesUtil. Each test starts
 * a service through run, which clears DownloadUtil's downloading flag and calls onStartCommand
 * directly. It then polls with waitFor, because downloads finish on other threads while anything
 * posted to the main looper runs only when the test idles it. Tests that add entries to the
 * server's store take them back out in a finally block.
 */
package com.renrorio.mainact.download

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.renrorio.config.AppConfig
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.webview.EsAppJsBridge
import com.renrorio.mainact.webview.EsunWebView
import com.renrorio.mainact.webview.conponent.EsunWebViewActivity
import com.renrorio.mesportstore.R
import com.renrorio.util.other.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.security.MessageDigest

/**
 * The downloads against the stand-in server: the app update a page asks for (with its
 * notifications), the html bundle (MD5 check, unzipped into the html directory) and a plugin (MD5
 * check against the stored value).
 */
@RunWith(RobolectricTestRunner::class)
class DownloadServicesTest {

    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls done every 50 ms for up to 20 seconds, idling the main looper on each pass so
     * callbacks posted from worker threads get to run; on timeout it fails with the step's name in
     * the message.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    /**
     * Creates the service and hands it the intent with start id 1 instead of going through
     * startService; the downloading flag is cleared first so each run starts from the same state
     * whatever an earlier download left.
     */
    private fun <T : DownloadBaseIntentService> run(cls: Class<T>, intent: Intent): T {
        DownloadUtil.setDownloading(false)
        val service = Robolectric.buildIntentService(cls, intent).create().get()
        service.onStartCommand(intent, 0, 1)
        return service
    }

    @Test
    fun pageDownloadActionFetchesTheUpdateWithItsNotifications() {
        val page = Robolectric.buildActivity(EsunWebViewActivity::class.java,
                Intent().putExtra("url", "https://m.portal.example/app.html")).setup().get()
        val esApp = shadowOf(page.findViewById<EsunWebView>(R.id.webview)).getJavascriptInterface("EsApp") as EsAppJsBridge
        esApp._invoke("mesport://download?url=" + Uri.encode("https://download.app.example/mesport/mesport_4.2.0.apk")
                + "&title=" + Uri.encode("Me体育4.2.0版本更新"))
        val started = shadowOf(app).nextStartedService
        assertEquals(AppDownloadService::class.java.name, started.component!!.className)

        run(AppDownloadService::class.java, started)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Completion is read from notification id 10002; once it appears, id 10001 must be gone
        // and the saved apk must be 1572864 bytes, that is 1.5 × 1048576.
        waitFor("download finished") { notifications.getNotification(10002) != null }
        val done = notifications.getNotification(10002)
        assertEquals("下载完成,点击安装", done.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Me体育4.2.0版本更新", done.extras.getString(Notification.EXTRA_TITLE))
        assertNull(notifications.getNotification(10001))
        assertEquals(1572864L, File(FileUtil.getDownloadDir(), "mesport_4.2.0.apk").length())
    }

    @Test
    fun htmlBundleIsCheckedAndUnzipped() {
        run(HTMLDownloadService::class.java, Intent(app, HTMLDownloadService::class.java))
        waitFor("bundle stored") { SharePreferencesUtil.getString("score_version", "client_preferences") == "1.0.3" }
        val index = File(FileUtil.getDefaultDataDir(), "score/index.html")
        // the file shows before its bytes are written
        waitFor("bundle unzipped") { index.exists() && index.readText().contains("比分") }
        waitFor("zip removed") { !File(FileUtil.getDownloadDir(), "score_1.0.3.zip").exists() }
    }

    @Test
    fun aSkippedBundleAfterTheScoreBundleLeavesTheScoreBundlesCheckAlone() {
        // Appends a second bundle after the score entry in web.json; the score bundle must still
        // be stored at 1.0.3 with the extra entry present.
        val bundles = server.store().`object`("web.json").getJSONArray("html_bundles")
        bundles.add(JSONObject(mapOf("project" to "help", "version" to "1.0.0",
                "url" to "https://cache.portal.example/static_html/help_1.0.0.zip", "files" to mapOf("help/index.html" to "帮助"))))
        try {
            run(HTMLDownloadService::class.java, Intent(app, HTMLDownloadService::class.java))
            waitFor("bundle stored") { SharePreferencesUtil.getString("score_version", "client_preferences") == "1.0.3" }
        } finally {
            // Runs even when the wait times out, so the list is left as it was.
            bundles.removeAt(bundles.size - 1)
        }
    }

    @Test
    fun downloadUnderOneMegabyteIsRefused() {
        DownloadUtil.setDownloading(false)
        val errors = mutableListOf<Int>()
        val path = File(FileUtil.getDownloadDir(), "broken.apk").path
        DownloadUtil.downloadFile("https://cache.portal.example/plugin/broken.apk", path, object : DownloadCallback {
            override fun onProgress(progress: Int) {}
            override fun onError(error: Int) { errors.add(error) }
            override fun onSuccess() { errors.add(0) }
        })
        // Waits for the first callback; the list must then hold only error code 2 with no success
        // marker, and the partial file must have been deleted.
        waitFor("answer") { errors.isNotEmpty() }
        assertEquals(listOf(2), errors)
        assertFalse(File(path).exists())
    }

    @Test
    fun pluginIsKeptOnlyWhenItsMd5MatchesTheStoredOne() {
        val intent = Intent(app, PluginDownloadService::class.java).putExtra("url", "https://cache.portal.example/plugin/live.apk")
        val file = File(FileUtil.getDataDirPath(AppConfig.getAppPluginDir()), "live.apk")
        // The expected digest is worked out from the bytes the test expects for live.apk: 1100000
        // bytes cycling through 0..250, which is over 1048576 and so above the one-megabyte floor.
        val md5 = MessageDigest.getInstance("MD5").digest(ByteArray(1100000) { (it % 251).toByte() })
                .joinToString("") { "%02x".format(it) }
        SharePreferencesUtil.putString("pluginmd5", md5, "client_preferences")
        run(PluginDownloadService::class.java, intent)
        waitFor("plugin kept") { SharePreferencesUtil.getString("plugin", "client_preferences") == "live.apk" }
        assertEquals(1100000L, file.length())

        // Reversing the stored hex digest makes it differ, so the second download must be deleted
        // while the plugin value kept from the first run stays live.apk.
        SharePreferencesUtil.putString("pluginmd5", md5.reversed(), "client_preferences")
        run(PluginDownloadService::class.java, intent)
        waitFor("plugin refused") { !file.exists() }
        assertEquals("live.apk", SharePreferencesUtil.getString("plugin", "client_preferences"))
    }
}
