/*
 * Page of followed users, shaped like FansListBean but held under followlist.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.renrorio.net.basic.BaseBean

class FollowListBean : BaseBean() {
    var followlist :MutableList<ChannelUserBean>? = null
    var isloginuser:String? = null
    var loadMore:Boolean? = false
}
