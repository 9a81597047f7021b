/*
 * Exposes the replies event from CommentReplyRepository and forwards loadReplies requests with an
 * id and a refresh flag. Observers of replies get the loaded data, since loadReplies returns
 * nothing.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.detail.model.response.CommentReplyResponseBean
import com.renrorio.mainact.home.channel.repository.CommentReplyRepository

class CommentReplyViewModel(private val contentDetailRepository: CommentReplyRepository) : ViewModel() {

    val replies: SingleLiveEvent<CommentReplyResponseBean> = contentDetailRepository.replies

    fun loadReplies(id: String?, refresh: Boolean) {
        contentDetailRepository.loadReplies(id, refresh)
    }
}
