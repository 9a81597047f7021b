/*
 * Checks the message screen against a logged-in user: the interaction list loads first by default,
 * the title bar's right text opens push settings, and an mtype query routes the screen to the
 * notice list. texts walks the whole window and collects only text that is shown, so the screens
 * are built with visible(). Content arrives asynchronously, which is why both tests poll with
 * waitFor.
 */
package com.renrorio.mainact.personnal.messagebox

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renrorio.mainact.home.channel.routeIntent
import com.renrorio.mainact.personnal.loggedInAs
import com.renrorio.mainact.personnal.optionmodule.PushSettingsActivity
import com.renrorio.mainact.personnal.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** My messages: the interaction and notice lists from the stand-in, and the way to push settings. */
@RunWith(RobolectricTestRunner::class)
class MyMessagesTest {

    private val server = StandInServer.start()

    /**
     * Depth-first walk that puts a view's own text before its children's. isShown is false for
     * views that are hidden or not attached to a window, so text in hidden pages is left out.
     */
    private fun texts(view: View): List<String> =
        (if (view is TextView && view.isShown) listOf(view.text.toString()) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun interactionsShowFirstAndSettingsOpenPushSettings() {
        // The session must exist before the activity is built, since the screen loads the user's
        // messages during setup.
        loggedInAs(server, "zuqiu_laowang")
        // visible() attaches the window; without it isShown is false everywhere and texts returns
        // an empty list.
        val screen = Robolectric.buildActivity(MyMessageActivity::class.java).setup().visible().get()
        waitFor("interactions") { texts(screen.window.decorView).any { it.contains("同意，下半场更精彩") } }
        screen.titleBar.mRightText!!.performClick()
        assertEquals(PushSettingsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun noticesOpenFromTheLinksMsgType() {
        loggedInAs(server, "zuqiu_laowang")
        // routeIntent turns the link into an intent; mtype set to TYPE_NOTIFICATION makes the
        // screen open on the notice list instead of interactions.
        val intent = routeIntent("mesport://mymessage?mtype=${MyMessageActivity.TYPE_NOTIFICATION}")
        val screen = Robolectric.buildActivity(MyMessageActivity::class.java, intent).setup().visible().get()
        waitFor("notices") { texts(screen.window.decorView).containsAll(listOf("进球提醒", "比赛开始")) }
    }
}
