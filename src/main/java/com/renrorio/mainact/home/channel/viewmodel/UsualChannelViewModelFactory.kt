/*
 * Creates a UsualChannelViewModel bound to the supplied ChannelManager. modelClass is not
 * inspected, and the new instance is cast to T.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.channel.repository.ChannelManager

class UsualChannelViewModelFactory(private val usualChannelRepository: ChannelManager) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UsualChannelViewModel(usualChannelRepository) as T
    }

}
