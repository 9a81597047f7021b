/*
 * Carries a reply to a comment: the news id, the replied comment's id and nickname, and the text
 * in commentinfo. Being Serializable lets it travel inside a Bundle or Intent.
 */
package com.renrorio.mainact.home.channel.detail.model.request

import com.renrorio.net.basic.CkReqBean
import java.io.Serializable

class ReplyCommentReqBean : CkReqBean(), Serializable {
    var newsid: String? = null
    var commentinfo: String? = null
    var repliedcommentid: String? = null
    var position: Int? = null
    var repliednickname: String? = null
    override fun toString(): String {
        return "ReplyCommentReqBean(newsid=$newsid, commentinfo=$commentinfo, repliedcommentid=$repliedcommentid, repliednickname=$repliednickname, position=$position)"
    }


}
