/*
 * Page of fan entries that reuses ChannelUserBean, plus isloginuser and a loadMore flag.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.renrorio.net.basic.BaseBean

class FansListBean : BaseBean() {
    var fanslist :MutableList<ChannelUserBean>? = null
    var isloginuser:String? = null
    var loadMore:Boolean? = false
}
