/*
 * When invoked, this action flips a channel's subscribed flag between "1" and "0", announces the
 * new state in a local broadcast and refreshes the header's notice icon. Subscribing to a channel
 * with a score of 3 or more also shows a NoticeDialogFragment, whose right button calls the
 * header's toggleSubscribe.
 */
package com.renrorio.mainact.home.channel

import android.content.Intent
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mainact.home.model.response.ChannelPageResponseBean
import com.renrorio.util.view.NoticeDialogFragment

internal class SubscribeToggleAction(
    private val channel: ChannelPageResponseBean.ResponseChannel,
    private val headerView: ChannelPageHeaderView,
    private val activity: BaseActivity?
) : () -> Unit {
    override fun invoke() {
        // These defaults describe unsubscribing; the else branch switches them to subscribing.
        var isSub = false
        var ispush = "0"
        if ("1" == channel.subscribed) {
            // headerView.channelInfo must be non-null here, or !! throws.
            headerView.channelInfo!!.ispush = "0"
        } else {
            ispush = "1"
            isSub = true
            val score = channel.score
            if (!score.isNullOrEmpty()) {
                // A score that is not numeric makes parseInt throw NumberFormatException.
                val scoreInt = Integer.parseInt(score)
                // For example, a score of "5" opens the dialog and a score of "2" does not.
                if (scoreInt >= 3) {
                    val fg = NoticeDialogFragment()
                    fg.setListener(SubscribeDialogListener(headerView))
                    // activity must be non-null whenever the dialog is shown.
                    fg.show(activity!!.supportFragmentManager, "noticeDialogFragment")
                }
            }
        }
        // "1" becomes "0", and any other value, null included, becomes "1".
        channel.subscribed = ispush

        val channelId = channel.channelid
        // Without a channel id, no broadcast is sent.
        if (!channelId.isNullOrEmpty()) {
            val event =
                ChannelItemView.ChannelItemSubScribeStateChangedEvent(channelId, isSub)
            val manager = EsunApplication.getLocalBroadcastManager()
            if (manager != null) {
                // Receivers match the "channel_event_changed" action and read the event from
                // "channel" and the origin "in_channel" from "data".
                val intent = Intent("channel_event_changed")
                intent.putExtra("channel", event)
                intent.putExtra("data", "in_channel")
                manager.sendBroadcast(intent)
            }
        }
        val subnum = headerView.channelInfo?.subnum
        // channelInfo and subnum must both be non-null, or this throws NullPointerException.
        if (subnum!! <= 2) {
            headerView.refreshNoticeIcon(true)
            return
        }

        headerView.refreshNoticeIcon(true)
    }
}
