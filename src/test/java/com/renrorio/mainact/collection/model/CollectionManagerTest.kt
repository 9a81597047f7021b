/*
 * Checks that the CollectionManager singleton counts, names and signs each event it records.
 */
package com.renrorio.mainact.collection.model

import com.renrorio.util.other.AppUtil2
import core.digest.hash.ext.md5
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Behaviour collection: each event is counted, named after its screen and signed. */
@RunWith(RobolectricTestRunner::class)
class CollectionManagerTest {

    @Test
    fun eventsAreCountedNamedAndSigned() {
        val manager = CollectionManager.getInstance()
        // The singleton keeps its events across tests, so it is emptied first.
        manager.clear()
        manager.add("com.renrorio.mainact.home.main.HomeMainActivity", "1.2.3.4", "click", "")
        manager.add("com.renrorio.mainact.home.main.HomeMainActivity", "1.2.3.4", "show", "")
        val second = manager.beans[1]
        assertEquals("home_main_HomeMainHelper", second.from)
        assertEquals(second.pv!!.toInt(), manager.beans[0].pv!!.toInt() + 1)
        // The signature is the MD5 of the channel id, ts, pv and the fixed salt string, joined in
        // that order.
        assertEquals(md5(AppUtil2.getChannelId() + second.ts + second.pv + "YOUR_SIGN_SALT"), second.sign)
    }
}
