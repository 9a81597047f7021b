/*
 * Builds a CommonSubViewModel around one shared loader. create ignores modelClass and returns that
 * ViewModel for any requested type.
 */
package com.renrorio.mainact.home.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renrorio.mainact.home.fragment.channel.CommonSubLoader

class CommonSubViewModelFactory(private val commonSubRepository: CommonSubLoader) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CommonSubViewModel(commonSubRepository) as T


}
