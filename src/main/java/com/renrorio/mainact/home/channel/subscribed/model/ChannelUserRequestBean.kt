/*
 * Paging request for a channel's user list, built on RequestBean rather than CkReqBean.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.renrorio.net.basic.RequestBean

class ChannelUserRequestBean : RequestBean() {
    var channelid: String? = null

    var pn: String? = null

    var rn: String? =null
}
