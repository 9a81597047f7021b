/*
 * Holds one channel's values, all as nullable strings. This includes isrecent, which is text
 * rather than a Boolean, so checks on it must compare strings.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.net.basic.BaseBean

class UsualChannelBean : BaseBean() {
    var channelid: String? = null
    var channelname: String? = null
    var channeltype: String? = null
    var image: String? = null
    var isrecent: String? = null
    var newsnum: String? = null
    var subnum: String? = null
}
