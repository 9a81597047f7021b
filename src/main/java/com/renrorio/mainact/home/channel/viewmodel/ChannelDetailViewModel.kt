/*
 * Wraps ChannelRepository for a channel detail screen. Three event objects from the repository are
 * held and handed out through getters, while reportNews, loadComments and loadChannelMessage only
 * forward their arguments. The result of each call arrives on an event, not as a return value.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.detail.model.response.ChannelCommentsResponseBean
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.mainact.home.channel.repository.ChannelRepository

class ChannelDetailViewModel(private val channelDetailRepository: ChannelRepository) : ViewModel() {

    /**
     * Each event reference is read from the repository once, when this ViewModel is built. If the
     * repository later replaces one of those properties, this ViewModel keeps handing out the old
     * object.
     */
    private val item: SingleLiveEvent<ChannelItemBean> = channelDetailRepository.channelItemLiveData
    private val comments: SingleLiveEvent<ChannelCommentsResponseBean?> = channelDetailRepository.commentsLiveData
    private val reportResult : SingleLiveEvent<Boolean> = channelDetailRepository.reportResultLiveData

    fun getCommentsData() :SingleLiveEvent<ChannelCommentsResponseBean?>{
        return comments
    }

    fun getMessageData(): SingleLiveEvent<ChannelItemBean> {
        return item
    }

    fun getReportResult(): SingleLiveEvent<Boolean> {
        return reportResult
    }

    fun reportNews(id: String?) {
        channelDetailRepository.reportNews(id)
    }


    fun loadComments(id: String?, isLoadMore: Boolean) {
        channelDetailRepository.loadComments(id, isLoadMore)
    }

    /**
     * The message id goes to loadMessageDetail as given, with no check here.
     */
    fun loadChannelMessage(msgId: String?) {
        channelDetailRepository.loadMessageDetail(msgId)
    }

}
