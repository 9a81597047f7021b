/*
 * Checks two AppUtil2 values that depend on client_preferences: the channel id and the user agent.
 */
package com.renrorio.util.other

import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUtil2Test {

    @Test
    fun storedInstallChannelWinsOverTheApkDefault() {
        // Clearing channelId makes getChannelId look the value up again. With nothing stored it
        // falls back to 10024, and a stored open_install_channel of 2001 then takes over.
        AppUtil2.channelId = ""
        assertEquals("10024", AppUtil2.getChannelId())
        SharePreferencesUtil.putString("open_install_channel", "2001", "client_preferences")
        assertEquals("2001", AppUtil2.getChannelId())
    }

    @Test
    fun userAgentNamesNetworkAndDeviceOnlyAfterConsent() {
        // Before protocl_login is stored, the agent has no NetType part. Afterwards, the given
        // prefix is followed by the client tag and a NetType field.
        assertFalse(AppUtil2.buildUserAgent("UA ").contains("NetType/"))
        SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
        val ua = AppUtil2.buildUserAgent("UA ")
        assertTrue(ua, ua.startsWith("UA Client/android_mesport_sanyol_") && ua.contains(" NetType/"))
    }
}
