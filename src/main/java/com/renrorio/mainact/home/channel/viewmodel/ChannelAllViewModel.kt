/*
 * Exposes the explore-channel event from ExploreChannelRepository and lets the screen ask for a
 * reload. Results come back only through that shared event, because refresh returns nothing.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.repository.ExploreChannelRepository
import com.renrorio.mainact.home.model.response.ExploreChannelResponseBean

class ChannelAllViewModel(private val channelAllRepository: ExploreChannelRepository) : ViewModel() {

    val channels: SingleLiveEvent<ExploreChannelResponseBean> = channelAllRepository.exploreChannelLiveData

    fun refresh() {
        channelAllRepository.loadExploreChannels()
    }


}
