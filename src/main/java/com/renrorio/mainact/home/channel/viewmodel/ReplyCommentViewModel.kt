package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.detail.model.request.ReplyCommentReqBean
import com.renrorio.mainact.home.channel.detail.model.response.ReplayCommentResponse
import com.renrorio.mainact.home.channel.repository.CommentSender

/**
 * Both calls below report through the single reply event, so observers cannot tell from the event
 * alone which call produced it.
 */
class ReplyCommentViewModel(private val recommentRepository: CommentSender) : ViewModel() {

    private val reply: SingleLiveEvent<ReplayCommentResponse> = recommentRepository.getReplyResult()

    fun getReply(): SingleLiveEvent<ReplayCommentResponse> {
        return reply
    }

    /**
     * The news id and content are forwarded to sendComment in the same order they are received.
     */
    fun sendComment(newsId: String?, content: String?) {
        return recommentRepository.sendComment(newsId, content)
    }

    /**
     * The content and request bean go to sendReply unchanged, with no validation here.
     */
    fun sendReply(content: String?, replyCommnentReq: ReplyCommentReqBean) {
        recommentRepository.sendReply(content, replyCommnentReq)
    }

}
