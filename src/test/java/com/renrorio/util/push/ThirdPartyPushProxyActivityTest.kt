/*
 * Checks where a tapped push notification leads by running ThirdPartyPushProxyActivity under
 * Robolectric and reading the intent it starts. tap() sets the activity up, passes the JSON
 * message to onMessage in an intent's "body" extra, runs the activity to destroy and returns the
 * next started activity. The two taps differ only in EsunApplication's isMainActivityOpen flag:
 * before it is set the tap opens HomeMainActivityV413 with the url as an extra, and after it is
 * set the tap opens ChannelAllActivity directly.
 */
package com.renrorio.util.push

import android.content.Intent
import com.renrorio.EsunApplication
import com.renrorio.mainact.home.channel.ChannelAllActivity
import com.renrorio.mainact.home.main.HomeMainActivityV413
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push tap handed to the app through the push SDK's click activity: it opens the message's url. */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyPushProxyActivityTest {

    private val message = """{"msg_id":"m1","display_type":"notification","body":{"title":"比赛开始","text":"英超"},"extra":{"url":"mesport://channelalllist"}}"""

    /** The screen that the tap opens. */
    private fun tap(): Intent {
        val controller = Robolectric.buildActivity(ThirdPartyPushProxyActivity::class.java).setup()
        controller.get().onMessage(Intent().putExtra("body", message))
        controller.pause().stop().destroy()
        // If no activity was started this is null, and the test's component!! then fails.
        return shadowOf(controller.get()).nextStartedActivity
    }

    @Test
    fun tapOpensTheLauncherWithTheUrlOrTheRouteWhileTheAppRuns() {
        val launcher = tap()
        assertEquals(HomeMainActivityV413::class.java.name, launcher.component!!.className)
        assertEquals("mesport://channelalllist", launcher.getStringExtra("url"))

        EsunApplication.getInstance().isMainActivityOpen = true
        assertEquals(ChannelAllActivity::class.java.name, tap().component!!.className)
    }
}
