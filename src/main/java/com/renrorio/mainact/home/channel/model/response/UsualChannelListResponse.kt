/*
 * Wraps one nullable list of UsualChannelBean under often_channels.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.net.basic.BaseBean

class UsualChannelListResponse : BaseBean() {
    var often_channels: List<UsualChannelBean>? = null
}
