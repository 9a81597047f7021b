/*
 * Lets a usual-channel screen load and update its channels through ChannelManager. usualChannels
 * carries the loaded data, and channelName carries the message result.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.model.response.UsualChannelResponse
import com.renrorio.mainact.home.channel.repository.ChannelManager

class UsualChannelViewModel(private val usualChannelRepository: ChannelManager) : ViewModel() {

    /**
     * Both events come from ChannelManager getters that are called once at construction, so each
     * ViewModel keeps the objects those calls returned.
     */
    val usualChannels: SingleLiveEvent<UsualChannelResponse> =
        usualChannelRepository.getUsualChannels()
    val channelName: SingleLiveEvent<String> = usualChannelRepository.getMessageResult()

    /**
     * channelIds is passed unchanged to the repository. Its outcome arrives on the channelName
     * event.
     */
    fun updateChannels(channelIds: String) {
        usualChannelRepository.updateChannels(channelIds)
    }

    fun loadUsualChannels() {
        usualChannelRepository.loadUsualChannels()
    }
}
