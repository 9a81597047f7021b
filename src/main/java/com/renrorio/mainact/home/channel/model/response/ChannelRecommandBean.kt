/*
 * Holds one channel's values as nullable strings that start as null. This includes number-like
 * fields such as score, newsnum and subnum, so arithmetic on them needs parsing first.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.net.basic.BaseBean

class ChannelRecommandBean : BaseBean() {
    var addtime: String? = null
    var channelid: String? = null
    var channelname: String? = null
    var ctype: String? = null
    var image: String? = null
    var lasttime: String? = null
    var newsnum: String? = null
    var recommend: String? = null
    var score: String? = null
    var subnum: String? = null
    var subtitle: String? = null
    /**
     * Prints every field in an order different from the declarations, and null fields appear as
     * null.
     */
    override fun toString(): String {
        return "ChannelRecommandBean(lasttime=$lasttime, subtitle=$subtitle, addtime=$addtime, image=$image, channelid=$channelid, ctype=$ctype, newsnum=$newsnum, score=$score, recommend=$recommend, channelname=$channelname, subnum=$subnum)"
    }
}
