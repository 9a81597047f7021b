package com.renrorio.mainact.push

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.push.modle.NotificationInfo
import com.renrorio.mainact.webview.conponent.EsunWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A tap on a push notification: the service opens the notification's page; while the app is in
 * front, a notification for another user opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationHandleServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun tap(info: NotificationInfo) {
        val intent = Intent(app, NotificationHandleService::class.java).putExtra("notification_info", info)
        Robolectric.buildService(NotificationHandleService::class.java, intent).create().startCommand(0, 1)
    }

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
        assertEquals("https://m.portal.example/news/9.html", opened.getStringExtra("url"))
    }

    @Test
    fun inFrontOnlyItsOwnUserGetsThePage() {
        inFront()
        UserSession.instance.username = "Fan01"
        try {
            tap(NotificationInfo().apply { url = "https://m.portal.example/news/10.html"; u = "fan02" })
            assertNull(shadowOf(app).nextStartedActivity)

            tap(NotificationInfo().apply { url = "https://m.portal.example/news/10.html"; u = "fan01" })
            assertEquals("https://m.portal.example/news/10.html", shadowOf(app).nextStartedActivity.getStringExtra("url"))
        } finally {
            UserSession.instance.username = null
        }
    }
}
