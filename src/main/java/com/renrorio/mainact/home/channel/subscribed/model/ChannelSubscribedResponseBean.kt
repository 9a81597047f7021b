/*
 * Response holding a page of subscribed channel items and a loadMore flag.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.renrorio.net.basic.BaseBean

class ChannelSubscribedResponseBean :
    BaseBean() {
    var loadMore = false
    var channels: MutableList<ChannelSubscribedItemBean>? = null

    override fun toString(): String {
        return buildString {
            append("ChannelSubscribedResponseBean(")
            // The vararg append prints a null list as null and leaves loadMore out of the output.
            append("channels=", channels, ')')
        }
    }
}
