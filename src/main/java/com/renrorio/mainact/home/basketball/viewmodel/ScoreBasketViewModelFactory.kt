/*
 * Creates a ScoreBasketViewModel around the given BasketRepository for any requested class.
 * Because the cast is unchecked, callers must ask for ScoreBasketViewModel.
 */
package com.renrorio.mainact.home.basketball.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.basketball.data.BasketRepository

class ScoreBasketViewModelFactory(private val scoreBasketRepository: BasketRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ScoreBasketViewModel(scoreBasketRepository) as T
    }
}
