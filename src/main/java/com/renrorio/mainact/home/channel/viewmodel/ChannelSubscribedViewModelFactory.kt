/*
 * Makes a ChannelSubscribedViewModel from the SubscribedChannelLoader passed to the factory.
 * create returns that type for any modelClass, with an unchecked cast to T.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.channel.repository.SubscribedChannelLoader

class ChannelSubscribedViewModelFactory(private val channelSubscribedRepository: SubscribedChannelLoader) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChannelSubscribedViewModel(channelSubscribedRepository) as T
    }

}
