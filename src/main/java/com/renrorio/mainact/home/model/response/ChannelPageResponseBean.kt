/*
 * Holds one channel page: the channel's details, its message items and its user entries, plus two
 * paging flags. A new bean reads as a first load with no further pages until hasMore and firstLoad
 * are set otherwise.
 */
package com.renrorio.mainact.home.model.response

import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.mainact.home.channel.subscribed.model.ChannelUserBean
import com.renrorio.net.basic.BaseBean

class ChannelPageResponseBean : BaseBean() {
    var hasMore: Boolean = false
    var firstLoad: Boolean = true
    
    var channel: ResponseChannel? = null
    var msgnews: List<ChannelItemBean>? = null
    var subuser: List<ChannelUserBean>? = null

    class ResponseChannel : BaseBean() {
        var channelid: String? = null
        var channelname: String? = null
        var subtitle: String? = null
        var newsnum: String? = null
        var image: String? = null
        var isugc: String? = null
        /**
         * Unlike the other fields, subnum is an Int defaulting to 0, so a missing value reads as
         * zero rather than null.
         */
        var subnum: Int = 0
        var score: String? = null
        var subscribed: String? = null
        var ctype: String? = null
        var addtime: String? = null
        var lasttime: String? = null
        var ispush: String? = null
    }

}
