/*
 * Opens channel 101's page through ChannelPageNewActivity.actionStart and the intent queued on a
 * host activity. It waits for the channel's full name in the header and then for a post from the
 * server's data. No user is logged in first.
 */
package com.renrorio.mainact.home.channel.view

import android.app.Activity
import com.renrorio.mainact.home.channel.layOut
import com.renrorio.mainact.home.channel.textView
import com.renrorio.mainact.personnal.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** A channel's page: its header and its news, then its posts tab. */
@RunWith(RobolectricTestRunner::class)
class ChannelPageNewActivityTest {

    private val server = StandInServer.start()

    @Test
    fun headerAndNewsOfTheChannelAreShown() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The same call and arguments that the post-publishing test uses to open this page.
        ChannelPageNewActivity.actionStart(host, "101", 1)
        val screen = Robolectric.buildActivity(ChannelPageNewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val decor = screen.window.decorView
        waitFor("header shown") { decor.layOut(); decor.textView("英格兰足球超级联赛") != null }
        // The header is checked before this wait, but only this wait proves that the channel's
        // content loaded.
        waitFor("posts shown") { decor.layOut(); decor.textView("周末这场德比太精彩了，最后十分钟连进两球！") != null }
    }
}
