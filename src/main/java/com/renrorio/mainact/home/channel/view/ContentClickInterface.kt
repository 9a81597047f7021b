/*
 * Callbacks for a reply tap, which carries a nullable request, and for a content tap.
 */
package com.renrorio.mainact.home.channel.view

import com.renrorio.mainact.home.channel.detail.model.request.ReplyCommentReqBean

interface ContentClickInterface {
    fun onReplyClick(reply:ReplyCommentReqBean?)

    fun onContentClick()
}
