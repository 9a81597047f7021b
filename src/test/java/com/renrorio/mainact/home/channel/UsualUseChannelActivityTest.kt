/*
 * Opens the editor for frequently used channels, adds a second channel by tapping its row, saves,
 * and checks the list stored on the server. The counter in the header text is read before and
 * after the tap, which confirms the change on screen before it is saved.
 */
package com.renrorio.mainact.home.channel

import com.renrorio.mainact.personnal.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Editing the frequently used channels (mesport://editchannel): add a subscribed channel, save. */
@RunWith(RobolectricTestRunner::class)
class UsualUseChannelActivityTest {

    private val server = StandInServer.start()

    @Test
    fun addedChannelIsSavedOnTheServer() {
        server.loggedInAs("zuqiu_laowang")
        val screen = Robolectric.buildActivity(UsualUseChannelActivity::class.java, routeIntent("mesport://editchannel")).setup().get()
        // This user has two subscribed channels, and the header counts 1 of 8 as frequently used.
        waitFor("subscribed channels shown") { screen.mSubcibeRec.adapter?.itemCount == 2 }
        assertEquals("常用频道(1/8)", screen.mChannelDes.text.toString())

        // 英超 is frequently used already; NBA is the second subscribed channel
        screen.mSubcibeRec.layOut()
        // findViewHolderForAdapterPosition finds position 1 only because of the layout just done.
        screen.mSubcibeRec.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("常用频道(2/8)", screen.mChannelDes.text.toString())
        screen.window.decorView.textView("保存修改")!!.performClick()

        // The screen finishes itself after saving, which shows that the request completed.
        waitFor("saved and closed") { screen.isFinishing }
        // The often list keeps 101 first and appends 201.
        assertEquals(listOf("101", "201"), server.store().`object`("channels.json").getJSONObject("often").getJSONArray("e10001"))
    }
}
