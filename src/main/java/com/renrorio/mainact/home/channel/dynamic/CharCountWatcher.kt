/*
 * Reacts to each text change in DynamicCreateActivity by toggling the activity's send button and a
 * remaining-characters counter, based only on the new text length. Only s is used, and start,
 * before and count are ignored.
 */
package com.renrorio.mainact.home.channel.dynamic

import android.view.View

class CharCountWatcher(private val activity : DynamicCreateActivity) :
    Function4<CharSequence?, Int, Int, Int, Unit> {
    override fun invoke(s: CharSequence?, start: Int, before: Int, count: Int) {
        val length = s?.length?:0
        // Non-empty text enables the button unless isElegString rejects it, and this block never
        // disables the button.
        if (length > 0) {
            if (!activity.isElegString(s.toString())) {
                activity.mRightText.isEnabled = true
            }
        } else if (!activity.getIsReleaseWaiting()) {
        }
        // The counter appears from 900 characters on and shows how many remain of 1000: at 950 it
        // reads 50, and at 1005 it reads -5.
        if (length >= 900) {
            activity.mCountDown.visibility = View.VISIBLE
            activity.mCountDown.text = (1000 - (s?.length?:0)).toString()
        } else {
            activity.mCountDown.visibility = View.GONE
        }
        val color: Int
        if (length in 1..1000) {
            color = -0x5f5754
        } else {
            color = -0x10000
            // Past 1000 characters the button is disabled. Length 0 also takes this color branch
            // but leaves the button alone.
            if (length > 1000) {
                activity.mRightText.isEnabled = false
            }
        }
        activity.mCountDown.setTextColor(color)
    }
}
