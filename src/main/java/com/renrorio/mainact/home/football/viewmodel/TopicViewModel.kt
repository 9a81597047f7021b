/*
 * Exposes the TopicRepository articles event and forwards article loads to it.
 */
package com.renrorio.mainact.home.football.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.mainact.home.football.repository.TopicRepository

class TopicViewModel(topicRepository: TopicRepository) : ViewModel() {

    private val repository = topicRepository
    // 文章列表数据
    val articles = repository.articles

    /**
     * The refresh flag is dropped, so only firstLoad == true restarts paging at page 1.
     */
    fun loadArticles(gameid: String, order: String?, refresh: Boolean?, firstLoad: Boolean?, url: String?) {
        repository.loadArticles(gameid, order, firstLoad, url)
    }
}
