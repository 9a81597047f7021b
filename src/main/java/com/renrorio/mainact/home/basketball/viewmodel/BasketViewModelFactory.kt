/*
 * Creates a BasketViewModel around the given BasketOddMainRepository for any requested class.
 * Because the cast is unchecked, callers must ask for BasketViewModel.
 */
package com.renrorio.mainact.home.basketball.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.basketball.data.BasketOddMainRepository

class BasketViewModelFactory(private val basketRepository: BasketOddMainRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return BasketViewModel(basketRepository) as T
    }
}
