/*
 * Holds a comment id, the comment text and a ReplyCommentReqBean. All three are nullable, and none
 * carries @JSONField, so fastjson binds each by its property name.
 */
package com.renrorio.mainact.home.channel.detail.model.response

import com.renrorio.mainact.home.channel.detail.model.request.ReplyCommentReqBean
import com.renrorio.net.basic.BaseBean

class ReplayCommentResponse : BaseBean() {

    var commentid: String? = null
    var comment: String? = null
    var replyCommentReqBean: ReplyCommentReqBean? = null
}
