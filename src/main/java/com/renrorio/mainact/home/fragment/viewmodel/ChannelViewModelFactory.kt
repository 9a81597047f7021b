/*
 * Builds a ChannelViewModel around one shared presenter. create never reads modelClass, so every
 * request returns a ChannelViewModel.
 */
package com.renrorio.mainact.home.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renrorio.mainact.home.fragment.channel.ChannelListPresenter

class ChannelViewModelFactory(private val abstructChannelRepository: ChannelListPresenter) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ChannelViewModel(abstructChannelRepository) as T
}
