package com.renrorio.mainact.home.channel.detail

import com.renrorio.mainact.home.channel.layOut
import com.renrorio.mainact.home.channel.loggedInAs
import com.renrorio.mainact.home.channel.routeIntent
import com.renrorio.mainact.home.channel.textView
import com.renrorio.mainact.personnal.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** A post with its comments (mesport://commentdetail?msgid=). */
@RunWith(RobolectricTestRunner::class)
class ChannelDetailActivityTest {

    private val server = StandInServer.start()

    @Test
    fun postAndItsCommentsAreShown() {
        server.loggedInAs("zuqiu_laowang")
        val screen = Robolectric.buildActivity(ChannelDetailActivity::class.java, routeIntent("mesport://commentdetail?msgid=9001")).setup().get()
        val decor = screen.window.decorView
        waitFor("post shown") { decor.layOut(); decor.textView("周末这场德比太精彩了，最后十分钟连进两球！") != null }
        waitFor("comment shown") { decor.layOut(); decor.textView("同感，下半场节奏完全不一样") != null }
    }
}
