/*
 * Request bean extending CkReqBean that sends a channelid and an action, each as a nullable
 * string.
 */
package com.renrorio.mainact.home.channel.model.request

import com.renrorio.net.basic.CkReqBean

class ChannelSubscribeRequestBean: CkReqBean() {
    var channelid: String? = null
    var action: String? = null
}
