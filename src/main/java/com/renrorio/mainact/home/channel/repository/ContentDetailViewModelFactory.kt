/*
 * Gives ViewModelProvider a factory that builds CommentReplyViewModel around a supplied
 * CommentReplyRepository.
 */
package com.renrorio.mainact.home.channel.repository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.channel.viewmodel.CommentReplyViewModel

/**
 * 详情页的ViewModel工厂，方便CommentReplyViewModel的注入
 */
class ContentDetailViewModelFactory(private val contentDetailRepository: CommentReplyRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted; each call returns a new CommentReplyViewModel sharing the
        // same repository.
        return CommentReplyViewModel(contentDetailRepository) as T
    }
}
