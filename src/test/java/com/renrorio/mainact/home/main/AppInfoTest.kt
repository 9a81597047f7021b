package com.renrorio.mainact.home.main

import android.os.Looper
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/** App info at start: the launcher asks the stand-in for it and keeps its switches. */
@RunWith(RobolectricTestRunner::class)
class AppInfoTest {

    private val server = StandInServer.start()

    @Test
    fun theLoginSwitchesOfTheAppInfoAreKept() {
        SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
        Robolectric.buildActivity(HomeMainActivityV413::class.java).setup()

        val end = System.currentTimeMillis() + 10000
        while (SharePreferencesUtil.getString("zfblogin_switch", "client_preferences").isNullOrEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        val switches = server.store().`object`("app.json").getJSONObject("switch_conf")
        assertEquals(switches.getString("wx_login_switch"), SharePreferencesUtil.getString("wxlogin_switch", "client_preferences"))
        assertEquals(switches.getString("zfb_login_switch"), SharePreferencesUtil.getString("zfblogin_switch", "client_preferences"))
    }
}
