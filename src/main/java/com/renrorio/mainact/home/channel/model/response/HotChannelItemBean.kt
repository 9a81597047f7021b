/*
 * Holds one channel's values as nullable strings that start as null. It has the same fields as
 * BannerChannelBean, and toString prints them in the same order, so log lines for the two differ
 * only in the class name.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.net.basic.BaseBean

class HotChannelItemBean : BaseBean() {
    var addtime: String? = null
    var channelid: String? = null
    var channelname: String? = null
    var ctype: String? = null
    var image: String? = null
    var lasttime: String? = null
    var newsnum: String? = null
    var subnum: String? = null
    var subscribed: String? = null
    var subtitle: String? = null

    override fun toString(): String {
        return "HotChannelItemBean(ctype=$ctype, channelid=$channelid, channelname=$channelname, subscribed=$subscribed, subtitle=$subtitle, image=$image, subnum=$subnum, newsnum=$newsnum, addtime=$addtime, lasttime=$lasttime)"
    }
}
