/*
 * Creates ChannelPageViewModel instances around one shared ChannelPageLoader. The requested
 * modelClass plays no part, and the new object is cast to T.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.channel.repository.ChannelPageLoader

class ChannelPageViewModelFactory (private  val  channelPageRepository: ChannelPageLoader) : ViewModelProvider.Factory{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return  ChannelPageViewModel(channelPageRepository) as T
    }
}
