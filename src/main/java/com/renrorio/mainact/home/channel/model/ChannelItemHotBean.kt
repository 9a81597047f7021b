/*
 * Wraps a list of ChannelHotChildItemBean entries. The list starts non-null with three empty
 * entries, and the setter only stores the new value, so null can be assigned.
 */
package com.renrorio.mainact.home.channel.model

import com.renrorio.mainact.home.channel.model.response.ChannelHotChildItemBean
import com.renrorio.net.basic.BaseBean

class ChannelItemHotBean: BaseBean() {

    var itemBeans:List<ChannelHotChildItemBean>? = listOf(ChannelHotChildItemBean(), ChannelHotChildItemBean(), ChannelHotChildItemBean())
        set(value){
            field = value
        }

    override fun toString(): String = "ChannelItemHotBean(itemBeans=${itemBeans})"
}
