/*
 * Checks NoticeDialogFragment's two buttons under Robolectric. For each button it shows a fresh
 * fragment in a FragmentActivity and clicks that button. It then expects the fragment to be gone
 * from the manager, with the listener's onRight counted only for the right button.
 */
package com.renrorio.util.view

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoticeDialogFragmentTest {

    /** The right button closes the sheet and confirms; the left one only closes it. */
    @Test
    fun rightButtonConfirmsLeftButtonOnlyCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var confirmed = 0
        val listener = object : NoticeDialogFragment.DialogOnclickListener {
            override fun onRight() {
                confirmed++
            }
        }
        // The counter is shared by both passes, so the left pass must leave it at 0 for the right
        // pass to reach exactly 1.
        for ((button, expected) in listOf(R.id.left_tv to 0, R.id.right_tv to 1)) {
            val sheet = NoticeDialogFragment()
            sheet.setListener(listener)
            sheet.show(activity.supportFragmentManager, "noticeDialogFragment")
            // Showing commits the fragment transaction through the main looper, and idling the
            // looper runs that commit so requireDialog has a dialog to search.
            shadowOf(Looper.getMainLooper()).idle()
            sheet.requireDialog().findViewById<TextView>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(expected, confirmed)
            assertNull(activity.supportFragmentManager.findFragmentByTag("noticeDialogFragment"))
        }
    }
}
