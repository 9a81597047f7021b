/*
 * Contract for views that refresh a channel header from channel data and an optional user list,
 * which defaults to null.
 */
package com.renrorio.mainact.home.channel.view

import com.renrorio.mainact.home.channel.subscribed.model.ChannelUserBean
import com.renrorio.mainact.home.model.response.ChannelPageResponseBean

interface UpdateChannelHeadInterface {
    fun refreshUI(channel: ChannelPageResponseBean.ResponseChannel?, userData: List<ChannelUserBean>? = null)
}
