/*
 * Factory that ignores modelClass and gives the same OddDetailRepository to every
 * OddDetailViewModel it creates, so those models share its LiveData.
 */
package com.renrorio.mainact.home.football.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.football.repository.OddDetailRepository

class OddDetailViewModelFactory(private val oddDetailRepository: OddDetailRepository) : ViewModelProvider.Factory {

    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OddDetailViewModel(oddDetailRepository) as T
    }
}
