/*
 * Holds two nullable lists of HotChannelItemBean, and toString prints both through each item's own
 * toString.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.net.basic.BaseBean

class HotChannelResponse : BaseBean() {

    var sublatest: List<HotChannelItemBean>? = null
    var submost: List<HotChannelItemBean>? = null

    override fun toString(): String {
        return "HotChannelResponse(sublatest=$sublatest, submost=$submost)"
    }

}
