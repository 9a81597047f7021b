/*
 * Builds a SquareViewModel around one shared UgcContentLoader. create ignores modelClass for every
 * requested type.
 */
package com.renrorio.mainact.home.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renrorio.mainact.home.fragment.channel.UgcContentLoader

class SquareViewModelFactory(private val squareRepository: UgcContentLoader) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SquareViewModel(squareRepository) as T
}
