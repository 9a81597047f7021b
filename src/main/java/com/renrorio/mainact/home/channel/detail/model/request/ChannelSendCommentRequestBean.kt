package com.renrorio.mainact.home.channel.detail.model.request

import com.renrorio.net.basic.CkReqBean

/**
 *  发表评论 请求Bean
 */
class ChannelSendCommentRequestBean : CkReqBean() {
    /**
     * 消息的Id
     */
     var newsid: String? = null
    /**
     * 评论内容
     */
     var commentinfo: String? = null
}
