/*
 * Factory that ignores modelClass and passes its single MatchDetailRepository to each
 * ScoreFootBallDetailViewModel it creates, so those models share one repository.
 */
package com.renrorio.mainact.home.football.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.football.repository.MatchDetailRepository

class ScoreFootBallDetailViewModelFactory(private val scoreFootBallDetailRepository: MatchDetailRepository) : ViewModelProvider.Factory {

    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ScoreFootBallDetailViewModel(scoreFootBallDetailRepository) as T
    }
}
