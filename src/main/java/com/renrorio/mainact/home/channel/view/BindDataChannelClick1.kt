/*
 * Click handler that opens ChannelPageNewActivity for a channelId fixed at construction, doing
 * nothing when that id is null.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import android.widget.TextView
import com.renrorio.click.ViewClickHelper

internal class BindDataChannelClick1(private val channelId: String?, private val textView: TextView) : ViewClickHelper.OnThrottleClickListener {
    override fun onClick(v: View) {
        channelId ?: return
        ChannelPageNewActivity.actionStart(textView.context, channelId)
    }

}
