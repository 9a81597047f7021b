package com.renrorio.mainact.home.channel.detail.model.request

import com.renrorio.net.basic.CkReqBean

/**
 *  栏目评论列表请求Bean
 */
class ChannelCommentRequestBean : CkReqBean() {
    /**
     * 消息的Id
     */
    var newsid: String? = null
    /**
     * 分页页数
     */
    var pn: String? = null
    /**
     * 每页行数
     */
    var rn: String? = null
}
