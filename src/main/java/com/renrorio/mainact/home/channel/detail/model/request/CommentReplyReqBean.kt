package com.renrorio.mainact.home.channel.detail.model.request

import com.renrorio.net.basic.CkReqBean

/**
 *  评论回复列表请求Bean
 */
class CommentReplyReqBean : CkReqBean() {
    /**
     * 评论Id
     */
    var commentid: String? = null
    /**
     * 分页页数
     */
    var pn: String? = null
    /**
     * 每页行数
     */
    var rn: String? = null
}
