/*
 * Exposes the score loader's tab event and lets the UI trigger a reload through refresh. The event
 * is read once, at construction, and the loaded tab arrives through it instead of as a return
 * value.
 */
package com.renrorio.mainact.home.fragment.viewmodel

import androidx.lifecycle.ViewModel

import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.fragment.channel.ScoreTabLoader
import com.renrorio.mainact.home.football.model.response.ScoreTabResponse

class HomePageScoreViewModel(homePageScoreRepository: ScoreTabLoader) : ViewModel() {
    private val repository: ScoreTabLoader = homePageScoreRepository
    private val scoreTab: SingleLiveEvent<ScoreTabResponse> = repository.getScoreData()

    fun getScoreTab(): SingleLiveEvent<ScoreTabResponse> {
        return scoreTab
    }

    fun refresh() {
        repository.loadScoreTab()
    }
}
