/*
 * Page of channel users, with a nullable loadMore flag that defaults to false.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.renrorio.net.basic.BaseBean

class ChannelUserListBean : BaseBean() {
       var userlist :MutableList<ChannelUserBean>? = null
    var loadMore:Boolean? = false
}
