/*
 * Checks that PersonIconChangeReceiver calls its listener only for the icon-changed action, even
 * when its filter also admits the login-success action. Both broadcasts go through
 * LocalBroadcastManager, so the main looper is idled before the count is read.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PersonIconChangeReceiverTest {

    /** The avatar screens reload on Person_icon_changed only; login and logout pass by. */
    @Test
    fun onlyTheIconChangedBroadcastReachesTheListener() {
        var changes = 0
        // IconChangeListener is a class, not an interface, so the object expression calls its
        // constructor.
        val receiver = PersonIconChangeReceiver(object : PersonIconChangeReceiver.IconChangeListener() {
            override fun onIconChanged() {
                changes++
            }
        })
        val manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        val filter = IntentFilter("com.renrorio.ui.Person_icon_changed")
        // The login action is added to the filter so that the receiver really gets it and has to
        // ignore it.
        filter.addAction("com.renrorio.ui_panther.mainact.login.successful")
        manager.registerReceiver(receiver, filter)
        manager.sendBroadcast(Intent("com.renrorio.ui_panther.mainact.login.successful"))
        manager.sendBroadcast(Intent("com.renrorio.ui.Person_icon_changed"))
        // LocalBroadcastManager delivers through a main-thread handler, so nothing has arrived
        // until the looper runs.
        ShadowLooper.idleMainLooper()
        // Two broadcasts were received, but only the icon change counts.
        assertEquals(1, changes)
    }
}
