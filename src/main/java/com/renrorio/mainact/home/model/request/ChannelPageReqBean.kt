/*
 * Paged channel request, where start and num default to "0" and "10" and are sent as strings.
 */
package com.renrorio.mainact.home.model.request

import com.renrorio.net.basic.RequestBean

class ChannelPageReqBean : RequestBean() {
    var channelid: String? = null
    var start: String? = "0"
    var num: String? = "10"
    var msgtype: String? = null
}
