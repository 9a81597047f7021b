/*
 * Holds a nullable list of ChannelItemBean and a loadMore flag that stays false unless set.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.net.basic.BaseBean

class RecommandContentListResponse : BaseBean() {
    var channelnews: List<ChannelItemBean>? = null
    var loadMore: Boolean = false
}
