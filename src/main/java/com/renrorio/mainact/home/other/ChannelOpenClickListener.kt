/*
 * Throttled click listener that opens the page of the bound channel through
 * ExploreChannelAdapter.startChannelPage, passing its channel id.
 */
package com.renrorio.mainact.home.other

import android.view.View
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.model.response.ExploreChannelResponseBean.CategoryBean.Channel

class ChannelOpenClickListener(private val adapter:ExploreChannelAdapter,private val channel:Channel) : ViewClickHelper.OnThrottleClickListener {
    override fun onClick(v: View) {
        ExploreChannelAdapter.startChannelPage(adapter,channel.channelid)
    }
}
