/*
 * Handles a throttled tap on a channel's follow icon by asking the adapter to flip the
 * subscription. When the request completes, the handler broadcasts the new state, redraws the icon
 * and adjusts the member count locally. The adapter flips channel.subscribed before it calls
 * onComplete, so every read of subscribed in the handler sees the new state.
 */
package com.renrorio.mainact.home.other

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.renrorio.EsunApplication
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mainact.home.model.response.ExploreChannelResponseBean.CategoryBean.Channel

class ChannelSubscribeClickListener(private val channel: Channel,private val adapter:ExploreChannelAdapter,private val holder:ExploreChannelAdapter.BaseChannelHolder) : ViewClickHelper.OnThrottleClickListener {
    override fun onClick(v: View) {
        // Only "1" counts as subscribed, so null, "0" or any other value sends a subscribe
        // request.
        val subscribe = "1" != channel.subscribed
        ExploreChannelAdapter.toggleSubscription(adapter, channel, subscribe, SubscribeResultHandler(channel,holder))
    }
    class SubscribeResultHandler(private val channel:Channel,private val holder: ExploreChannelAdapter.BaseChannelHolder):ExploreChannelAdapter.SubscribeCallback{
        override fun onComplete() {
            val channelId = channel.channelid
            if (!channelId.isNullOrEmpty()) {
                // Carries the post-toggle state, because the adapter has already flipped
                // subscribed by the time this runs.
                val changeEvent = ChannelItemView.ChannelItemSubScribeStateChangedEvent(channelId, "1" == channel.subscribed)
                EsunApplication.getLocalBroadcastManager()?.sendBroadcast(Intent("channel_event_changed").apply {
                    this.putExtra("channel",changeEvent)
                    this.putExtra("data","explore")
                })
            }
            // Must run after the flip so that the icon matches the new state.
            ExploreChannelAdapter.refreshSubscribeIcon(channel,holder)
            // Adjust the member count locally; unparsable counts are left as they are
            try {
                channel.subnum = if ("1" == channel.subscribed) {
                    // A new subscriber turns "12" into "13", and an empty or "0" count into "1". A
                    // null subnum makes the Int cast throw, and the catch then leaves the count
                    // unchanged.
                    if (TextUtils.isEmpty(channel.subnum) || "0" == channel.subnum) "1" else (channel.subnum?.toInt() as Int + 1).toString()

                } else {
                    // An unsubscribe turns "1" into "0" and "12" into "11".
                    if ("1" == channel.subnum) "0" else (channel.subnum?.toInt() as Int - 1).toString()

                }

            } catch (e: Exception) {
            }
            (holder as ExploreChannelAdapter.ChannelItemHolder).memberNumView.text = if (TextUtils.isEmpty(channel.subnum) || "0" == channel.subnum) "" else "${channel.subnum as String}人"

        }

    }
}
