package com.renrorio.mainact.socialsquare.personspace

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

/** A user's space, opened as a post's author opens it: the header shows the server's user. */
@RunWith(RobolectricTestRunner::class)
class UserCenterActivityTest {

    private val server = StandInServer.start()

    @Test
    fun headerShowsTheUser() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserCenterActivity.actionStart(host, "e10001")
        val screen = Robolectric.buildActivity(UserCenterActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val decor = screen.window.decorView
        waitFor("nickname shown") { decor.layOut(); decor.textView("足球老王") != null }
    }
}
