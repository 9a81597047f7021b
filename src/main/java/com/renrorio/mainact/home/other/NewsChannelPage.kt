/*
 * ChannelItemAdapter preset with the "page_news" key and the IN_CHANNEL item type, with the
 * context and click handler passed straight through.
 */
package com.renrorio.mainact.home.other

import android.content.Context
import com.renrorio.mainact.home.channel.fragment.ChannelItemAdapter
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.mainact.home.channel.view.ChannelItemView

class NewsChannelPage(context: Context,onClick:(ChannelItemBean)->Unit) : ChannelItemAdapter(context, "page_news", ChannelItemView.Type.IN_CHANNEL,onClick) {
}
