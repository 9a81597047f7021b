package com.renrorio.util.debug.developer

import android.view.View
import android.widget.TextView
import com.renrorio.mainact.home.channel.routeIntent
import com.renrorio.mainact.home.main.views
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The developer options, opened from their link: a switch's choice is kept where the app reads it, and the row shows it. */
@RunWith(RobolectricTestRunner::class)
class DeveloperActivityTest {

    @Test
    fun theLinkOpensTheOptionsAndAChoiceIsKept() {
        val screen = Robolectric.buildActivity(DeveloperActivity::class.java, routeIntent("mesport://developer")).setup().get()
        // The row sits two levels above its title text, and its message view shows the current
        // choice.
        val row = views(screen.window.decorView).first { it is TextView && it.text == "证书校验" }.parent.parent as View
        val detail = row.findViewById<TextView>(R.id.message)
        assertEquals("关闭", detail.text.toString())
        try {
            row.performClick()
            // Item 0 of the dialog's list is the on choice, as the asserts show.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
            assertTrue(DebugFlags.testModeEnabled)
            assertEquals("开启", detail.text.toString())
        } finally {
            // The flag is shared across the process, so it is reset even when an assert fails.
            DebugFlags.testModeEnabled = false
        }
    }
}
