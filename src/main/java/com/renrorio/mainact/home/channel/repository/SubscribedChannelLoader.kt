/*
 * Loads the user's subscribed channels page by page and publishes each response on channelList; it
 * also sends single subscription changes whose outcome goes to itemResult. The page counter starts
 * at 0 and is sent as start, with num "10". loadMore advances the counter before the request, and
 * a failed loadMore rolls it back.
 */
package com.renrorio.mainact.home.channel.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.ChannelRequests
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedItemBean
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedRequestBean
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedResponseBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.netclient.RequestClient

class SubscribedChannelLoader(
    private val esunNetClient: RequestClient
) {

    val channelList = SingleLiveEvent<ChannelSubscribedResponseBean?>()
    val itemResult = SingleLiveEvent<ChannelSubscribedItemBean?>()

    private var pageNo: Int = 0

    fun loadChannelList(loadMore: Boolean) {
        val pageNo = if (loadMore) {
            ++this.pageNo
        } else {
            this.pageNo = 0
            0
        }
        val request = ApiRequest<ChannelSubscribedResponseBean>()
        val requestBean = ChannelSubscribedRequestBean::class.java.newInstance()
        requestBean.url = "https://api.newsapp.example/memsgnews/msgnews/userchannels"
        requestBean.start = pageNo.toString()
        requestBean.num = "10"
        requestBean.ck = UserSession.instance.ck

        // Fall back to the URL declared on the request class annotation
        if (requestBean.url.isNullOrEmpty()) {
            requestBean.url = ChannelSubscribedRequestBean::class.java.annotations.iterator()
                    .asSequence()
                    .filter { it is ApiUrl }
                    .map { (it as ApiUrl).url }
                    .firstOrNull()
        }

        request.request = requestBean
        request.setOnSuccess {
            it?.loadMore = loadMore
            channelList.value = it
        }
        request.setOnNetError { _, _ ->
            if (loadMore && this@SubscribedChannelLoader.pageNo == pageNo) {
                this@SubscribedChannelLoader.pageNo = pageNo - 1
            }
            channelList.value = null
        }
        request.execute(esunNetClient, ChannelSubscribedResponseBean::class.java)
    }

    fun toggleSubscription(data: ChannelSubscribedItemBean) {
        // Passes the channel's id and false; the first callback publishes the same item, and the
        // second publishes null.
        ChannelRequests.subscribeChannel(
                data.channelId,
                false,
                { itemResult.value = data },
                { itemResult.value = null })
    }
}
