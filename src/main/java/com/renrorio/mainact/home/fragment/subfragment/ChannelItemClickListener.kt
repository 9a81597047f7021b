/*
 * Opens the channel page for a tapped top-channel row. The adapter creates one instance per bound
 * row, and the adapter's context and the row's channel id are passed to
 * ChannelPageNewActivity.actionStart.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.view.View
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.channel.model.response.UgcTopChannelResponse
import com.renrorio.mainact.home.channel.view.ChannelPageNewActivity

class ChannelItemClickListener internal constructor(private val channel: UgcTopChannelResponse.UgcChannelBean, private val adapter: UgcTopChannelAdapter) : ViewClickHelper.OnThrottleClickListener {

    override fun onClick(v: View) {
        // When channel_id is null, the elvis returns early and no page opens.
        val channelId = channel?.let {
            it.channel_id
        }?: return;
        ChannelPageNewActivity.actionStart(adapter.adapterContext(), channelId,  1)
    }
}
