/*
 * Builds a HomePageScoreViewModel around one shared ScoreTabLoader. create ignores modelClass and
 * returns that ViewModel whatever type is asked.
 */
package com.renrorio.mainact.home.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renrorio.mainact.home.fragment.channel.ScoreTabLoader

class HomePageScoreViewModelFactory(private val homePageScoreRepository: ScoreTabLoader) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            HomePageScoreViewModel(homePageScoreRepository) as T


}
