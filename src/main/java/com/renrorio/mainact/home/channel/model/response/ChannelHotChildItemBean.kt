/*
 * Pairs nullable text with a nullable list of HotChannelItemBean. toString wraps des in quotes, so
 * an unset value prints as 'null'.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.net.basic.BaseBean

class ChannelHotChildItemBean : BaseBean() {

    var des: String? = null
    var hotChannel: List<HotChannelItemBean>? = null


    override fun toString(): String {
        return "ChannelHotChildItemBean(des='$des', hotChannel=$hotChannel)"
    }


}
