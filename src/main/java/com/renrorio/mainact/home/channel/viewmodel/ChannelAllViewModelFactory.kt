/*
 * Builds a ChannelAllViewModel around the repository given to the factory. create does not look at
 * modelClass and returns that one type cast to T.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.channel.repository.ExploreChannelRepository

class ChannelAllViewModelFactory(private val channelAllRepository: ExploreChannelRepository) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChannelAllViewModel(channelAllRepository) as T
    }

}
