/*
 * Creates a ReplyCommentViewModel with the CommentSender held by this factory. Whatever modelClass
 * is asked for, the result is that ViewModel cast to T.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.channel.repository.CommentSender

class ReplyCommentViewModelFactory (private  val  replayCommentRepository: CommentSender) : ViewModelProvider.Factory{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return  ReplyCommentViewModel(replayCommentRepository) as T
    }
}
