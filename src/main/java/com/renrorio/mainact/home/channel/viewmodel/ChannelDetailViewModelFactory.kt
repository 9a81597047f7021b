/*
 * Creates a ChannelDetailViewModel bound to the supplied ChannelRepository. modelClass is ignored,
 * so every create call yields that type cast to T.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.channel.repository.ChannelRepository

class ChannelDetailViewModelFactory(private val channelDetailRepository: ChannelRepository) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChannelDetailViewModel(channelDetailRepository) as T
    }

}
