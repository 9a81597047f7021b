package com.renrorio.mainact.home.channel.detail.model.request

import com.renrorio.net.basic.RequestBean

/**
 * 栏目详情
 */
class ChannelMessageDetailRequestBean : RequestBean() {
    /**
     * 消息id
     */
    var msgid: String? = null

}
