/*
 * Checks that push settings build one CheckBox per item the server lists and that a tap saves the
 * new value to the server. The all helper collects views of a given class from the window. Rows
 * load asynchronously, and each save runs in the background, with the box disabled until it
 * finishes, so every step is polled with waitFor.
 */
package com.renrorio.mainact.personnal.optionmodule

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.renrorio.mainact.personnal.loggedInAs
import com.renrorio.mainact.personnal.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Push settings: one switch per item the server lists; a tap turns it off there. */
@RunWith(RobolectricTestRunner::class)
class PushSettingsTest {

    private val server = StandInServer.start()

    /**
     * Recursive, depth-first collector that includes the starting view itself; type.cast keeps the
     * list typed as T.
     */
    private fun <T : View> all(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } } ?: emptyList())

    @Test
    fun switchesComeFromTheServerAndATapIsSaved() {
        loggedInAs(server, "zuqiu_laowang")
        val screen = Robolectric.buildActivity(PushSettingsActivity::class.java).setup().get()
        val root = screen.window.decorView
        // Three boxes means the server's three items have been turned into rows.
        waitFor("rows") { all(root, CheckBox::class.java).size == 3 }
        assertTrue(all(root, TextView::class.java).any { it.text == "进球提醒" })
        val boxes = all(root, CheckBox::class.java)
        // The starting states mirror the user's stored config, in list order.
        assertEquals(listOf(true, true, false), boxes.map { it.isChecked })

        // The second box maps to key "2" in push_config; the tap clears it.
        boxes[1].performClick()
        // The box is disabled while the save runs, so enabled again means the server has answered.
        waitFor("saved") { boxes[1].isEnabled }
        assertFalse(boxes[1].isChecked)
        assertEquals("0", server.store().user("zuqiu_laowang").getJSONObject("push_config").getString("2"))
        // A second tap turns it back on, and the stored value goes from "0" to "1".
        boxes[1].performClick()
        waitFor("saved again") { server.store().user("zuqiu_laowang").getJSONObject("push_config").getString("2") == "1" }
    }
}
