package com.renrorio.mainact.webactive.basic

import android.app.Activity
import android.content.Intent
import com.renrorio.router.UrlRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RabbitLauncherTest {

    @Test
    fun unknownActionOpensNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val info = UrlParseUtil.parseRabbitPTInfo("mesport://nosuchscreen?msgid=7")
        assertEquals("nosuchscreen", info.actionType)
        assertEquals("7", info.paramMap["msgid"])

        assertFalse(RabbitLauncher.openProtocol(activity, info))
        val started = mutableListOf<Intent>()
        assertFalse(UrlRouter.openUrl("mesport://nosuchscreen?msgid=7", activity) { started.add(it) })
        assertEquals(0, started.size)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
