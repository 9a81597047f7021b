/*
 * Tests NotificationHandleService, which handles a tap on a push notification, and the push
 * handler that builds such notifications. tap starts the service with a NotificationInfo extra, as
 * the notification's PendingIntent would, and Robolectric records the activity it opens. inFront
 * fakes a running task with an app activity on top, and only then does the user filter apply. The
 * later tests install the push handler through PushInitializer, either directly or as part of app
 * start with consent stored. The session username is a shared singleton, so the test that sets it
 * resets it in finally.
 */
package com.renrorio.mainact.push

import android.app.ActivityManager
import android.app.NotificationManager
import android.os.Looper
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.channel.detail.ChannelDetailActivity
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.push.PushInitializer
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.push.modle.NotificationInfo
import com.renrorio.mainact.webview.conponent.EsunWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A tap on a push notification: the service opens the notification's page; while the app is in
 * front, a notification for another user opens nothing. A message that the push SDK hands to the
 * registered handler becomes that notification.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationHandleServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * startCommand passes flags 0 and start id 1, the way the system delivers a fresh start.
     */
    private fun tap(info: NotificationInfo) {
        val intent = Intent(app, NotificationHandleService::class.java).putExtra("notification_info", info)
        Robolectric.buildService(NotificationHandleService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * getRunningTasks reports this task, so the service sees the app in front with
     * EsunWebViewActivity on top.
     */
    private fun inFront() {
        val task = ActivityManager.RunningTaskInfo()
        task.topActivity = ComponentName(app, EsunWebViewActivity::class.java)
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(task))
    }

    @Test
    fun tapOpensTheNotificationsPage() {
        tap(NotificationInfo().apply { url = "https://m.portal.example/news/9.html" })
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(EsunWebViewActivity::class.java.name, opened.component!!.className)
        // The page opens in EsunWebViewActivity with the notification's url passed unchanged as
        // the "url" extra.
        assertEquals("https://m.portal.example/news/9.html", opened.getStringExtra("url"))
    }

    @Test
    fun inFrontOnlyItsOwnUserGetsThePage() {
        inFront()
        // The match ignores case: the session holds "Fan01", the notification for "fan01" opens,
        // and the one for "fan02" does not.
        UserSession.instance.username = "Fan01"
        try {
            tap(NotificationInfo().apply { url = "https://m.portal.example/news/10.html"; u = "fan02" })
            // Nothing was started for the other user, so the queue of started activities is empty.
            assertNull(shadowOf(app).nextStartedActivity)

            tap(NotificationInfo().apply { url = "https://m.portal.example/news/10.html"; u = "fan01" })
            assertEquals("https://m.portal.example/news/10.html", shadowOf(app).nextStartedActivity.getStringExtra("url"))
        } finally {
            // Clears the singleton even when an assertion fails, so later tests don't start with
            // this username.
            UserSession.instance.username = null
        }
    }

    @Test
    fun aPushMessageBecomesANotificationWhoseTapOpensItsUrl() {
        // Installs the app's handler on PushAgent; handleMessage is then called on it directly, as
        // the SDK would for an arriving message.
        PushInitializer.initPush()
        val message = """{"msg_id":"m2","display_type":"notification","body":{"title":"新回复","text":"有人回复了你"},"extra":{"url":"mesport://commentdetail?msgid=7"}}"""
        PushAgent.getInstance(app).messageHandler.handleMessage(app, UMessage(JSONObject(message)))

        // A display_type of "notification" posts exactly one notification, with title and text
        // taken from body.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("新回复", shadowOf(notification).contentTitle)
        assertEquals("有人回复了你", shadowOf(notification).contentText)
        // savedIntent is the intent inside the notification's PendingIntent, so starting the
        // service with it acts like a tap.
        val tap = shadowOf(notification.contentIntent).savedIntent
        Robolectric.buildService(NotificationHandleService::class.java, tap).create().startCommand(0, 1)
        val opened = shadowOf(app).nextStartedActivity
        // The extra url is a mesport link; commentdetail routes to ChannelDetailActivity and
        // msgid=7 becomes the "msgid" extra "7".
        assertEquals(ChannelDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("7", opened.getStringExtra("msgid"))
    }

    @Test
    fun aStartWithConsentStoredRegistersPushAgain() {
        // Resets the handler to the SDK's plain class first, so the final check only passes if app
        // start installs the app's handler again.
        PushAgent.getInstance(app).messageHandler = UmengMessageHandler()
        SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
        AppInitializer.initializeApp()
        // Part of the initialization is posted to the main looper, so it is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        // Accepts PushInitializer's own class or any nested or anonymous class of it, since all
        // their names begin with its name.
        assertTrue(PushAgent.getInstance(app).messageHandler.javaClass.name.startsWith(PushInitializer::class.java.name))
    }
}
