package com.renrorio.mainact.home.channel.dynamic

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.mainact.home.channel.layOut
import com.renrorio.mainact.home.channel.loggedInAs
import com.renrorio.mainact.home.channel.textView
import com.renrorio.mainact.home.channel.view.ChannelPageNewActivity
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Writing a post as the community tab opens the editor: text, a recent channel, publish; the channel's page shows it. */
@RunWith(RobolectricTestRunner::class)
class DynamicCreateActivityTest {

    private val server = StandInServer.start()

    @Test
    fun publishedPostShowsInItsChannel() {
        server.loggedInAs("zuqiu_laowang")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DynamicCreateActivity.launch(host, null, null, null)
        val screen = Robolectric.buildActivity(DynamicCreateActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val channels = screen.findViewById<RecyclerView>(R.id.lru_recycler)
        waitFor("recent channels shown") { channels.layOut(); channels.textView("英超") != null }
        channels.textView("英超")!!.performClick()
        screen.findViewById<EditText>(R.id.sDynamicTextId).setText("今晚的比赛谁去现场？")
        screen.findViewById<android.view.View>(R.id.right_bt).performClick()

        waitFor("published and closed") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        ChannelPageNewActivity.actionStart(host, "101", 1)
        val page = Robolectric.buildActivity(ChannelPageNewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor("post shown in the channel") { page.window.decorView.layOut(); page.window.decorView.textView("今晚的比赛谁去现场？") != null }
    }
}
