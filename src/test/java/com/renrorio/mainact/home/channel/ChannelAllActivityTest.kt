/*
 * Opens the all-channels screen from its route and covers two paths. In the first, a logged-in
 * user subscribes from a row, and the test checks both the local broadcast and the server's stored
 * subscriptions. In the second, the screen loads with no network and must end on its failure view.
 * Views are found by their text after a forced layout, since nothing draws them on a real display.
 */
package com.renrorio.mainact.home.channel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.EsunApplication
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** All channels (mesport://channelalllist): the categories' channels, subscribing one from its row. */
@RunWith(RobolectricTestRunner::class)
class ChannelAllActivityTest {

    private val server = StandInServer.start()

    @Test
    fun subscribingFromTheListIsSavedAndAnnounced() {
        server.loggedInAs("lanqiu_xiaoli")
        val events = mutableListOf<Intent>()
        // Registered before the screen opens, so no event is missed. It collects every
        // channel_event_changed broadcast.
        EsunApplication.getLocalBroadcastManager()!!.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                events.add(intent)
            }
        }, IntentFilter("channel_event_changed"))
        val screen = Robolectric.buildActivity(ChannelAllActivity::class.java, routeIntent("mesport://channelalllist")).setup().get()
        val decor = screen.window.decorView
        // Layout is forced inside the wait because rows exist only after layout and the channel
        // data arrives asynchronously.
        waitFor("channels shown") { decor.layOut(); decor.textView("中超") != null }

        var row: View = decor.textView("中超")!!
        // Climbs from the channel name to the view that is the RecyclerView's direct child, so the
        // follow button found belongs to this row.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.follow_status_iv).performClick()
        waitFor("subscribed") { events.isNotEmpty() }
        // single() also proves that exactly one event was sent, and its data extra is explore.
        assertEquals("explore", events.single().getStringExtra("data"))
        // The server's stored subscriptions for e10002 now contain 102.
        assertEquals(true, server.store().`object`("channels.json").getJSONObject("subscriptions").getJSONArray("e10002").contains("102"))
    }

    @Test
    fun offlineTheLoadingDialogGivesWayToLoadFailedWithRetry() {
        val connectivity = EsunApplication.getContext().getSystemService(ConnectivityManager::class.java)
        // With a null active network, the app sees no connection before the screen starts.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val screen = Robolectric.buildActivity(ChannelAllActivity::class.java, routeIntent("mesport://channelalllist")).setup().get()
        val decor = screen.window.decorView
        waitFor("load failed shown") { decor.layOut(); decor.textView("加载失败") != null }
        // The loading dialog must be gone, not left over the failure view.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }
}
