/*
 * Click handler that opens ChannelPageNewActivity for the bean's channelId, using the item view's
 * context to start it.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.channel.model.ChannelItemBean

internal class ApplyTypeClick21(private val bean: ChannelItemBean, private val itemView: ChannelItemView) : ViewClickHelper.OnThrottleClickListener{
    override fun onClick(v: View) {
        // A null channelId ends the click with no navigation.
        bean.channelId ?:return
        ChannelPageNewActivity.actionStart(itemView.context,bean.channelId!!)
    }
}
