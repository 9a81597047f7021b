/*
 * Pairs a nullable often_channels list of UsualChannelBean with a nullable subnews list of
 * ChannelSubscribedItemBean, and either may stay null.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedItemBean
import com.renrorio.net.basic.BaseBean

class UsualChannelResponse : BaseBean() {
    var often_channels: List<UsualChannelBean>? = null
    var subnews: List<ChannelSubscribedItemBean>? = null
}
