/*
 * Holds a nullable list of nested UgcChannelBean entries, each an id and a name as nullable
 * strings. Both classes override toString, and the outer one prints the list through each entry's
 * own toString.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.net.basic.BaseBean

class UgcTopChannelResponse : BaseBean() {
    var top_channels: List<UgcChannelBean>? = null

    class UgcChannelBean : BaseBean() {
        var channel_id: String? = null
        var channel_name: String? = null

        override fun toString(): String {
            return "UgcChannelBean(channel_id=$channel_id, channel_name=$channel_name)"
        }
    }

    override fun toString(): String {
        return "UgcTopChannelResponse(top_channels=$top_channels)"
    }


}
