/*
 * Connects a subscribed-channels screen to SubscribedChannelLoader. The list arrives on
 * subscribed, and the outcome for a single item arrives on unsubscribed. Both event references are
 * taken from the loader once, at construction.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.repository.SubscribedChannelLoader
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedItemBean
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedResponseBean

class ChannelSubscribedViewModel(private val channelSubscribedRepository: SubscribedChannelLoader) : ViewModel() {

    val subscribed: SingleLiveEvent<ChannelSubscribedResponseBean?> = channelSubscribedRepository.channelList
    val unsubscribed: SingleLiveEvent<ChannelSubscribedItemBean?> = channelSubscribedRepository.itemResult

    /**
     * loadMore is forwarded as the argument of loadChannelList. No paging state is kept in this
     * ViewModel.
     */
    fun loadChannelList(loadMore: Boolean) {
        channelSubscribedRepository.loadChannelList(loadMore)
    }

    /**
     * The method is named unsubscribe, but it calls toggleSubscription with the item unchanged.
     * Its result is read from unsubscribed.
     */
    fun unsubscribe(data: ChannelSubscribedItemBean) {
        channelSubscribedRepository.toggleSubscription(data)
    }

}
