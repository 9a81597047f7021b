/*
 * Produces a ChannelMemberViewModel using the SocialListLoader held by the factory. modelClass is
 * not checked, and the result is always cast to T.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.home.channel.repository.SocialListLoader

class ChannelMemberViewModelFactory(private val channelMemberRepository: SocialListLoader) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChannelMemberViewModel(channelMemberRepository) as T
    }

}
