/*
 * Factory that ignores modelClass and hands one TopicRepository, including its page counter, to
 * every TopicViewModel it creates.
 */
package com.renrorio.mainact.home.football.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.football.repository.TopicRepository

class TopicViewModelFactory(private val topicRepository: TopicRepository) : ViewModelProvider.Factory {

    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TopicViewModel(topicRepository) as T
    }
}
