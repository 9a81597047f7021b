package com.renrorio.mainact.home.channel.subscribed

import com.renrorio.mainact.home.channel.layOut
import com.renrorio.mainact.home.channel.loggedInAs
import com.renrorio.mainact.home.channel.subscribed.item.ChannelSubscribedItemView
import com.renrorio.mainact.home.channel.textView
import com.renrorio.mainact.personnal.waitFor
import org.junit.Assert.assertEquals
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
        server.loggedInAs("zuqiu_laowang")
        val screen = Robolectric.buildActivity(ChannelSubscribedActivity::class.java).setup().get()
        val decor = screen.window.decorView
        waitFor("subscriptions shown") { decor.layOut(); decor.textView("英超") != null && decor.textView("NBA") != null }

        val row = generateSequence(decor.textView("NBA")!!.parent) { it.parent }.first { it is ChannelSubscribedItemView } as ChannelSubscribedItemView
        row.textView("取消\n订阅")!!.performClick()
        waitFor("row removed") { decor.layOut(); decor.textView("NBA") == null }
        assertEquals(listOf("101"), server.store().`object`("channels.json").getJSONObject("subscriptions").getJSONArray("e10001"))
    }
}
