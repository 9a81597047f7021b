/*
 * Holds a channel list as plain mutable fields: a nullable list of nested channel beans, each
 * keeping every value as a nullable string that starts as null. Both classes override toString,
 * and the outer one prints the list through each element's own toString.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.net.basic.BaseBean

class BannerChannelResponseBean : BaseBean() {

    /**
     * Stays null until assigned, so callers must handle null as well as an empty list.
     */
    var channellsit: List<BannerChannelBean>? = null

    class BannerChannelBean : BaseBean() {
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
            return "BannerChannelBean(ctype=$ctype, channelid=$channelid, channelname=$channelname, subscribed=$subscribed, subtitle=$subtitle, image=$image, subnum=$subnum, newsnum=$newsnum, addtime=$addtime, lasttime=$lasttime)"
        }
    }

    override fun toString(): String {
        return "BannerChannelResponseBean(channellsit=$channellsit)"
    }
}
