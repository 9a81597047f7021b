/*
 * Clicking a channel member opens the member screen for the header's current channel, using the
 * clicked view's context.
 */
package com.renrorio.mainact.home.channel

import com.renrorio.mainact.home.channel.view.ChannelMemberActivity
import com.renrorio.mainact.home.channel.view.ChannelUserSimpeltemView

class ChannelMemberClickListener(private val header: ChannelPageHeaderView,
                                 private val userView: ChannelUserSimpeltemView): ChannelUserSimpeltemView.ClickInterface{
    override fun onClick() {
        // The screen opens only when both channelInfo and its channelid are present. Otherwise the
        // click does nothing.
        val channel = header.channelInfo?.channelid
        if (channel != null) {
            val context = userView.context
            ChannelMemberActivity.actionStart(context, channel)
        }
    }
}
