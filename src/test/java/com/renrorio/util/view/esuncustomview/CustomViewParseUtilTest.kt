package com.renrorio.util.view.esuncustomview

import android.view.View
import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.home.channel.layOut
import com.renrorio.mainact.home.channel.routeIntent
import com.renrorio.mainact.home.channel.textView
import com.renrorio.mainact.home.fragment.homeusercenter.view.HomeUserCenterFragment
import com.renrorio.mainact.personnal.loggedOut
import com.renrorio.mainact.personnal.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The personal-centre tab shows the blocks of the server's my page; a tap on a menu row opens its skipurl. */
@RunWith(RobolectricTestRunner::class)
class CustomViewParseUtilTest {

    private val server = StandInServer.start()

    @Test
    fun myPageBlocksShowAndRouteTheirItems() {
        loggedOut()
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeUserCenterFragment()).commitNow()
        val decor = host.window.decorView
        // a cell of the grid block and a row of the menu block
        waitFor("my page blocks shown") { decor.layOut(); decor.textView("全部频道") != null && decor.textView("关于我们") != null }

        (decor.textView("关于我们")!!.parent as View).performClick()

        val expected = routeIntent("mesport://webview?url=https://m.example/about.html")
        val started = shadowOf(host).nextStartedActivity
        assertEquals(expected.component, started.component)
        assertEquals(expected.getStringExtra("url"), started.getStringExtra("url"))
    }
}
