/*
 * Drives UserCenterActivity under Robolectric, with a StandInServer started for each test
 * instance. openSpace launches the screen from the intent that actionStart builds, and shows polls
 * the decor view until a given text is visible. Login state is set with loggedInAs or loggedOut
 * before the screen opens, because the follow button's label and what a click does depend on it.
 * The follow test also reads the server's store directly, to confirm that each click changed the
 * follows list.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.renrorio.mainact.home.channel.layOut
import com.renrorio.mainact.home.channel.routeIntent
import com.renrorio.mainact.home.channel.textView
import com.renrorio.mainact.personnal.loggedInAs
import com.renrorio.mainact.personnal.loggedOut
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** A user's space, opened as a post's author opens it: header, follow button, posts and subscribed channels. */
@RunWith(RobolectricTestRunner::class)
class UserCenterActivityTest {

    /**
     * JUnit builds a new instance for every test, so each test gets its own server. loggedInAs and
     * the store reads below use this instance.
     */
    private val server = StandInServer.start()

    private fun openSpace(euserid: String): UserCenterActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // actionStart only records its intent on the host's shadow. The screen is then built from
        // that exact intent, so the test exercises what actionStart puts into it.
        UserCenterActivity.actionStart(host, euserid)
        return Robolectric.buildActivity(UserCenterActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Waits until the shown texts include this one. */
    private fun UserCenterActivity.shows(text: String) {
        val decor = window.decorView
        // layOut runs on every poll, so views inflated after the data arrives are measured before
        // textView searches them. The isShown == true test treats a view that is not there yet as
        // not shown.
        waitFor(text) { decor.layOut(); decor.textView(text)?.isShown == true }
    }

    @Test
    fun headerShowsTheUser() {
        openSpace("e10001").shows("足球老王")
    }

    @Test
    fun followButtonUnfollowsAndFollowsTheShownUser() {
        loggedInAs(server, "zuqiu_laowang")
        // The array is read once and then held. The later contains checks see the clicks' effects
        // only if the server edits this same array in place.
        val follows = server.store().`object`("channels.json").getJSONObject("follows").getJSONArray("e10001")
        val screen = openSpace("e10002")
        val button = screen.findViewById<TextView>(R.id.right_button)
        // The label starts out as followed, so the first click unfollows and the second click puts
        // the store back as it was.
        waitFor("followed") { button.text == "已关注" }
        button.performClick()
        waitFor("unfollowed") { button.text == "关注" }
        assertFalse(follows.contains("e10002"))
        // After the unfollow, the header's count text becomes "粉丝 0".
        screen.shows("粉丝 0")
        button.performClick()
        waitFor("followed again") { button.text == "已关注" }
        assertTrue(follows.contains("e10002"))
    }

    @Test
    fun followWhileLoggedOutLeadsToLogin() {
        loggedOut()
        val screen = openSpace("e10002")
        val button = screen.findViewById<TextView>(R.id.right_button)
        waitFor("follow offered") { button.text == "关注" }
        button.performClick()
        // Only the target component is compared, so any extras or data on the started intent don't
        // affect the result.
        assertEquals(routeIntent("mesport://login").component, shadowOf(screen).nextStartedActivity.component)
    }

    @Test
    fun pagesListTheUsersPostsAndSubscribedChannels() {
        val screen = openSpace("e10001")
        screen.shows("周末这场德比太精彩了，最后十分钟连进两球！")
        val tab = screen.window.decorView.textView("已订阅频道")!!
        // The tab's text view may not carry the listener itself. The walk climbs its parents and
        // clicks the first one that has a listener; first throws if none of them has one.
        generateSequence(tab as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        screen.shows("英超")
        screen.shows("NBA")
    }
}
