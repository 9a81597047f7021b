/*
 * Forwards a ChannelPageReqBean to ChannelPageLoader and exposes the loader's page event, which
 * observers read for the response. The load method yields Unit, so callers get nothing back
 * directly.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.repository.ChannelPageLoader
import com.renrorio.mainact.home.model.request.ChannelPageReqBean
import com.renrorio.mainact.home.model.response.ChannelPageResponseBean

class ChannelPageViewModel(private val channelPageRepository: ChannelPageLoader) : ViewModel(){

    val page: SingleLiveEvent<ChannelPageResponseBean?> = channelPageRepository.channelPage
    fun loadChannelPage(channelPageReqBean: ChannelPageReqBean) {
         return  channelPageRepository.loadChannelPage(channelPageReqBean)
    }
}
