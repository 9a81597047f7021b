/*
 * Opens the subscribed-channels screen as a logged-in user against StandInServer, unsubscribes one
 * channel through its row, and checks both the screen and the server's store. A second test binds
 * ChannelHotView directly inside a bare PermissionActivity, using responses parsed with Gson.
 */
package com.renrorio.mainact.home.channel.subscribed

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.renrorio.mainact.home.channel.detail.view.ChannelHotView
import com.renrorio.mainact.home.channel.layOut
import com.renrorio.mainact.home.channel.model.response.HotChannelResponse
import com.renrorio.mainact.home.channel.loggedInAs
import com.renrorio.mainact.home.channel.subscribed.item.ChannelSubscribedItemView
import com.renrorio.mainact.home.channel.textView
import com.renrorio.mainact.personnal.PermissionActivity
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The user's subscribed channels, and unsubscribing one from its row's slide-out button. */
@RunWith(RobolectricTestRunner::class)
class ChannelSubscribedActivityTest {

    private val server = StandInServer.start()

    @Test
    fun subscriptionsAreShownAndOneIsUnsubscribed() {
        server.loggedInAs("lanqiu_xiaoli")
        val screen = Robolectric.buildActivity(ChannelSubscribedActivity::class.java).setup().get()
        val decor = screen.window.decorView
        // A RecyclerView creates row views only during layout, so layOut is forced on every poll
        // before the texts are looked for.
        waitFor("subscriptions shown") { decor.layOut(); decor.textView("NBA") != null && decor.textView("CBA") != null }

        // Climbs from the CBA text's parent up the view tree to the first
        // ChannelSubscribedItemView, the row that owns the slide-out button; first throws if no
        // ancestor is one.
        val row = generateSequence(decor.textView("CBA")!!.parent) { it.parent }.first { it is ChannelSubscribedItemView } as ChannelSubscribedItemView
        row.textView("取消\n订阅")!!.performClick()
        waitFor("row removed") { decor.layOut(); decor.textView("CBA") == null }
        // After the click, the server's record for e10002 must keep 201 and lose 202.
        val subscriptions = server.store().`object`("channels.json").getJSONObject("subscriptions").getJSONArray("e10002")
        assertTrue(subscriptions.contains("201") && !subscriptions.contains("202"))
    }

    /** A later hot message whose lists are both empty takes the hot card's old rows away. */
    @Test
    fun anEmptiedHotCardLeavesNoOldRows() {
        val screen = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        val card = ChannelHotView(screen).also(screen::setContentView)
        val rows = card.findViewById<RecyclerView>(R.id.channel_hot_view)
        card.bindChannels(Gson().fromJson("""{"sublatest":[{"channelid":"101","channelname":"英超","subnum":"3"}],
            "submost":[{"channelid":"201","channelname":"NBA","subnum":"5"}]}""", HotChannelResponse::class.java))
        card.layOut()
        // One entry in each list gives three rows in the RecyclerView; after the empty response it
        // must have none.
        assertEquals(3, rows.childCount)
        card.bindChannels(Gson().fromJson("""{"sublatest":[],"submost":[]}""", HotChannelResponse::class.java))
        card.layOut()
        assertEquals(0, rows.childCount)
    }
}
