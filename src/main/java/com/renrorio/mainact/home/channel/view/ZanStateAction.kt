/*
 * Records one more like on a channel message. It bumps the shared like counter and shows it in the
 * count view if that view is still alive. It then broadcasts a like-state event carrying the
 * channel id, message id, liked flag and count.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Intent
import android.widget.TextView
import com.renrorio.EsunApplication
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class ZanStateAction(
    private val weakZanCount: WeakReference<TextView>,
    private val channelId: String?,
    private val bean: ChannelItemBean,
    private val zanCount: Ref.IntRef,
    private val channelItemView: ChannelItemView,
    private val type: ChannelItemView.Type
) : Function0<Unit> {
    override fun invoke() {
        // The counter is incremented only while the text view is still referenced; if it was
        // collected, the event carries the unchanged count. For example, 4 becomes 5 only when the
        // view exists.
        weakZanCount.get()?.let {
            zanCount.element++
            it.text = zanCount.element.toString()
        }
        //发送点赞的事件
        val channelItemZanStateChangedEvent = ChannelItemView.ChannelItemZanStateChangedEvent(
                channelId,
                bean.messageId,
                true,
                zanCount.element.toString())

        // 2. 发送事件
        val eventType = channelItemView.type2EventType(type)
        // Uses the same action and extra keys as the subscribe broadcast; only the event object
        // differs.
        EsunApplication.getLocalBroadcastManager()?.sendBroadcast(
                Intent("channel_event_changed").putExtra("channel", channelItemZanStateChangedEvent)
                        .putExtra("data", eventType))

    }
}
