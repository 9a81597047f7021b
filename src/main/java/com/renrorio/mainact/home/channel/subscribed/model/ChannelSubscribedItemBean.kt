/*
 * Holds one channel entry read by fastjson. It maps the server's keys onto readable property names
 * and adds a local selection flag that no key fills.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.net.basic.BaseBean

class ChannelSubscribedItemBean :
    BaseBean() {
    /**
     * fastjson reads and writes this property under the key channelid, so renaming the Kotlin
     * property leaves the JSON key unchanged.
     */
    @JSONField(name = "channelid")
    var channelId: String? = null
    //封面
    var image: String? = null
    //名称
    @JSONField(name = "channelname")
    var title: String? = null
    @JSONField(name = "lasttime")
    var timeStamp: String? = null
    //推送通知 1 开启 0关闭
    @JSONField(name = "ispush")
    var notice: String? = null

    //0 ，未选中。1，选中
    var selectStatus: String = "0"

    /**
     * Prints every parsed field but leaves out selectStatus, e.g.
     * ChannelSubscribedItemBean(channelId=7, image=null, title=A, timeStamp=1, notice=0).
     */
    override fun toString(): String {
        return buildString {
            append("ChannelSubscribedItemBean(")
            append("channelId=")
            append(channelId)
            append(", image=")
            append(image)
            append(", title=")
            append(title)
            append(", timeStamp=")
            append(timeStamp)
            append(", notice=")
            append(notice)
            append(')')
        }
    }
}
