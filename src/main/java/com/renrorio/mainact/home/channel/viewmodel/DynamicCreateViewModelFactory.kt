/*
 * Builds a DynamicCreateViewModel around the given DynamicCreateRepository. create ignores
 * modelClass and returns that ViewModel cast to T.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.channel.repository.DynamicCreateRepository

class DynamicCreateViewModelFactory(private val dynamicCreateRepository: DynamicCreateRepository) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DynamicCreateViewModel(dynamicCreateRepository) as T
    }

}
