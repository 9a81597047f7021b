/*
 * Loads the user-generated content feed page by page and the top channel list, publishing each
 * through its own single LiveEvent. loadContent requests ten items per page with the session's ck
 * and records the page number only once a response arrives, while loadTopChannels forwards just
 * the channel list. The two loads share no state.
 */
package com.renrorio.mainact.home.fragment.channel

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.model.request.UgcContentReq
import com.renrorio.mainact.home.channel.model.response.UgcContentResponse
import com.renrorio.mainact.home.channel.model.response.UgcTopChannelResponse
import com.renrorio.mainact.home.channel.model.response.UgcTopChannelResponse.UgcChannelBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.RequestBean
import com.renrorio.netclient.RequestClient

class UgcContentLoader(private val esunNetClient: RequestClient) {

    private val topChannelData = SingleLiveEvent<List<UgcChannelBean>>()
    private val contentData = SingleLiveEvent<UgcContentResponse>()

    /**
     * Last page number confirmed by a successful response, starting at 1; a failed load-more
     * leaves it unchanged, so the next load-more requests the same page again.
     */
    private var pageIndex = 1

    fun getContentData(): SingleLiveEvent<UgcContentResponse> {
        return contentData
    }

    fun getTopChannelData(): SingleLiveEvent<List<UgcChannelBean>> {
        return topChannelData
    }

    fun loadContent(loadMore: Boolean = false) {
        // For example, with pages 1 and 2 loaded, a load-more asks for page 3, while a refresh
        // asks for page 1 and resets the counter to 1 on success.
        val index = if (loadMore) pageIndex + 1 else 1

        val req = ApiRequest<UgcContentResponse>()
        val mReq = UgcContentReq()
        mReq.url = "https://api.sportsapp.example/memsgnews/ugcmsgnews/get_all_ugcmsgnewslist"
        mReq.pn = index.toString()
        mReq.rn = "10"
        mReq.ck = UserSession.getInstance().ck

        // fall back to the URL declared on the bean class
        if (mReq.url.isNullOrEmpty()) {
            mReq.url = UgcContentReq::class.java.annotations
                .filterIsInstance<ApiUrl>()
                .firstOrNull()?.url
        }

        req.request = mReq
        req.setOnSuccess {
            val top = it?.ugc_msgs
            pageIndex = index
            // A response without ugc_msgs still moves the page counter but emits nothing, so
            // observers get no update for that load.
            if (top != null) {
                it.loadMore = loadMore
                contentData.value = it
            }
        }

        req.setOnNetError { _, _ ->
            contentData.value = null
        }

        req.execute(esunNetClient, UgcContentResponse::class.java)
    }

    fun loadTopChannels() {
        val req = ApiRequest<UgcTopChannelResponse>()
        val mReq = RequestBean()
        mReq.url = "https://api.sportsapp.example/memsgnews/ugcmsgnews/get_top_channels"

        // fall back to the URL declared on the bean class
        if (mReq.url.isNullOrEmpty()) {
            mReq.url = RequestBean::class.java.annotations
                .filterIsInstance<ApiUrl>()
                .firstOrNull()?.url
        }

        req.request = mReq
        req.setOnSuccess {
            // A null body also publishes null, the same as a network error.
            topChannelData.value = it?.top_channels
        }

        req.setOnNetError { _, _ ->
            topChannelData.value = null
        }

        req.execute(esunNetClient,UgcTopChannelResponse::class.java)
    }
}
