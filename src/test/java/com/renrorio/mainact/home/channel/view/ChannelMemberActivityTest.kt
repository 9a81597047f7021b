/*
 * Opens the member list of channel 201 through ChannelMemberActivity.actionStart and the intent it
 * queued on a host activity, then waits until a subscriber's nickname shows. No user is logged in
 * first.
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

/** A channel's members (the channel page's member row). */
@RunWith(RobolectricTestRunner::class)
class ChannelMemberActivityTest {

    private val server = StandInServer.start()

    @Test
    fun subscribersOfTheChannelAreListed() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // actionStart only queues the intent, and the screen is built from it on the next line.
        ChannelMemberActivity.actionStart(host, "201")
        val screen = Robolectric.buildActivity(ChannelMemberActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val decor = screen.window.decorView
        // Layout is forced in each poll because the member rows exist only after layout.
        waitFor("members shown") { decor.layOut(); decor.textView("篮球小李") != null }
    }
}
