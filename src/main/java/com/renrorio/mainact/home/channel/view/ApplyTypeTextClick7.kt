/*
 * Click handler that starts ChannelPageNewActivity for the bean's channelId, taking the context
 * from the held TextView instead of an item view.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import android.widget.TextView
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.channel.model.ChannelItemBean

internal class ApplyTypeTextClick7(private val bean: ChannelItemBean, private val textView: TextView) : ViewClickHelper.OnThrottleClickListener{
    override fun onClick(v: View) {
        // Skips navigation when channelId is null.
        bean.channelId ?:return
        ChannelPageNewActivity.actionStart(textView.context,bean.channelId!!)
    }
}
