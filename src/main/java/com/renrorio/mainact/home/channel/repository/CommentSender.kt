/*
 * Posts a new comment or a reply on a news item and reports both through a single observable
 * result. Each method builds its request bean with the session's ck, registers callbacks and
 * executes through the shared RequestClient. On success the result is assembled locally from the
 * server's commentid and the text that was sent. On a network error the result is null.
 */
package com.renrorio.mainact.home.channel.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.detail.model.request.ChannelSendCommentRequestBean
import com.renrorio.mainact.home.channel.detail.model.request.ReplyCommentReqBean
import com.renrorio.mainact.home.channel.detail.model.response.ReplayCommentResponse
import com.renrorio.mainact.home.channel.detail.model.response.ReplyResponse
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.netclient.RequestClient

class CommentSender(private val netClient: RequestClient) {
    /**
     * Shared by sendComment and sendReply. A null replyCommentReqBean in the posted value marks a
     * top-level comment, and a non-null one marks a reply.
     */
    private val replyResult = SingleLiveEvent<ReplayCommentResponse>()

    fun getReplyResult(): SingleLiveEvent<ReplayCommentResponse> {
        return replyResult
    }

    fun sendComment(newsId: String?, content: String?) {
        val request = ApiRequest<ReplyResponse>()
        val bean = ChannelSendCommentRequestBean().apply {
            ck = UserSession.getInstance().ck
            this.newsid = newsId
            commentinfo = content
            url = "https://api.channelfeed.example/memsgnews/usercomment/post_comment"
        }
        // Fall back to the URL declared by the bean's @ApiUrl annotation
        if (bean.url.isNullOrEmpty()) {
            bean.url = ChannelSendCommentRequestBean::class.java.annotations
                .filterIsInstance<ApiUrl>().firstOrNull()?.url
        }
        request.request = bean

        request.setOnSuccess {
            // comment holds the caller's content, not text echoed by the server, and commentid
            // stays null if the response or its id is null.
            replyResult.value = ReplayCommentResponse().apply {
                this.commentid = it?.commentid
                this.replyCommentReqBean = null
                this.comment = content
            }
        }
        request.setOnNetError { _, _ ->
            replyResult.value = null
        }

        request.execute(netClient, ReplyResponse::class.java)

    }

    /**
     * Only newsid, repliedcommentid and repliednickname are read from replyCommentReq. The fresh
     * bean's ck and url come from the current session and the fixed endpoint instead.
     */
    fun sendReply(content: String?, replyCommentReq: ReplyCommentReqBean) {
        val request = ApiRequest<ReplyResponse>()
        val bean = ReplyCommentReqBean().apply {
            ck = UserSession.getInstance().ck
            commentinfo = content
            newsid = replyCommentReq.newsid
            repliedcommentid = replyCommentReq.repliedcommentid
            repliednickname = replyCommentReq.repliednickname
            url = "https://api.channelfeed.example/memsgnews/usercomment/repley_comment"
        }
        // Fall back to the URL declared by the bean's @ApiUrl annotation
        if (bean.url.isNullOrEmpty()) {
            bean.url = ReplyCommentReqBean::class.java.annotations
                .filterIsInstance<ApiUrl>().firstOrNull()?.url
        }
        request.request = bean

        request.setOnSuccess {
            replyResult.value = ReplayCommentResponse().apply {
                this.commentid = it?.commentid
                // The original reply target is kept so observers can tell which comment this reply
                // answers.
                this.replyCommentReqBean = replyCommentReq
                this.comment = content
            }
        }
        request.setOnNetError { _, _ ->
            replyResult.value = null
        }

        request.execute(netClient, ReplyResponse::class.java)

    }


}
