/*
 * Request fields num and start, both sent as nullable strings.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.renrorio.net.basic.CkReqBean

class ChannelSubscribedRequestBean : CkReqBean() {
    var num: String? = null
    var start: String? = null
}
