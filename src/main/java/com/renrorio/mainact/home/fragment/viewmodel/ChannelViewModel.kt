/*
 * Wraps a ChannelListPresenter for UI observers. Each event field is read from the presenter once,
 * when the ViewModel is built, and the getters hand back those same objects. The load methods only
 * forward their arguments, so results reach observers through the presenter's events rather than
 * through return values.
 */
package com.renrorio.mainact.home.fragment.viewmodel

import androidx.lifecycle.ViewModel

import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.model.response.ChannelListResponseBean
import com.renrorio.mainact.home.channel.model.response.ChannelRecommandBean
import com.renrorio.mainact.home.channel.model.response.RecommandContentListResponse
import com.renrorio.mainact.home.fragment.channel.ChannelListPresenter

class ChannelViewModel(abstructChannelRepository: ChannelListPresenter) : ViewModel() {

    /**
     * Every load call below goes to this one presenter instance.
     */
    private val repository: ChannelListPresenter = abstructChannelRepository
    private val channelList: SingleLiveEvent<ChannelListResponseBean> =
            repository.channelListData
    private val recommandList: SingleLiveEvent<List<ChannelRecommandBean>> =
            repository.recommendChannelsData
    private val recommandContent: SingleLiveEvent<RecommandContentListResponse?> =
            repository.recommendContentData
    /**
     * The message stream comes from the hot-channels source, so it carries the result of
     * loadHotChannels().
     */
    private val message: SingleLiveEvent<String> = repository.hotChannelsData

    fun getChannelList(): SingleLiveEvent<ChannelListResponseBean> {
        return channelList
    }

    fun getMessage(): SingleLiveEvent<String> {
        return message
    }

    fun getRecommandList(): SingleLiveEvent<List<ChannelRecommandBean>> {
        return recommandList
    }


    fun getRecommandContent(): SingleLiveEvent<RecommandContentListResponse?> {
        return recommandContent
    }

    /**
     * Reloads only the recommended channels; it triggers neither the channel list nor the hot
     * channels.
     */
    fun refresh() {
        repository.loadRecommendChannels()
    }

    /**
     * The presenter interprets isLoadMore, isHotChannel and Url, which are passed unchanged.
     */
    fun loadContent(isLoadMore: Boolean, isHotChannel: Boolean, Url: String) {
        repository.loadChannelList(isLoadMore, isHotChannel, Url)
    }

    fun loadHotChannels() {
        repository.loadHotChannels()
    }

    /**
     * channelIds is one string handed to the presenter as it is, not a list.
     */
    fun loadChannelNews(channelIds: String, isLoadMore: Boolean) {
        repository.loadChannelNews(channelIds, isLoadMore)
    }
}
