/*
 * Groups two nullable lists of ChannelItemBean with two flags that stay false until assigned.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.net.basic.BaseBean

class ChannelListResponseBean : BaseBean() {
    var hostnews: List<ChannelItemBean>? = null
    var isHot: Boolean = false//是否热点频道
    /**
     * Defaults to false when never assigned.
     */
    var loadMore: Boolean = false
    var subnews: List<ChannelItemBean>? = null
}
