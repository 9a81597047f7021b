/*
 * Request bean extending CkReqBean that carries start and num, both as nullable strings.
 */
package com.renrorio.mainact.home.channel.model.request

import com.renrorio.net.basic.CkReqBean

class ChannelItemRequestBean: CkReqBean() {
    var start: String? = null
    var num: String? = null
}
