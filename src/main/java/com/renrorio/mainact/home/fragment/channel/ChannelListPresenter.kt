/*
 * Loads the data for a channel screen, with one network call per public method: recommended
 * channels, a paged channel list, the hot-channel text and paged news for a set of channels. Each
 * method builds a request bean and sets its URL. It then registers success and error handlers on
 * an ApiRequest and executes it through the shared RequestClient. Results reach observers through
 * the four SingleLiveEvent fields, where null marks a failed load. The two page counters are the
 * only state kept between calls, and each advances only when its request succeeds.
 */
package com.renrorio.mainact.home.fragment.channel

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.model.request.ChannelItemRequestBean
import com.renrorio.mainact.home.channel.model.response.ChannelListResponseBean
import com.renrorio.mainact.home.channel.model.response.ChannelRecommandBean
import com.renrorio.mainact.home.channel.model.response.ChannelRecommandListResponseBean
import com.renrorio.mainact.home.channel.model.response.RecommandContentListResponse
import com.renrorio.mainact.home.channel.subscribed.model.BatchSubcribeRequestBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.CkReqBean
import com.renrorio.net.basic.RequestBean
import com.renrorio.netclient.RequestClient

class ChannelListPresenter(private val esunNetClient: RequestClient) {
    /**
     * Emits each channel list page stamped with isHot and loadMore, so the observer can tell which
     * kind of call the page answers.
     */
    val channelListData: SingleLiveEvent<ChannelListResponseBean> = SingleLiveEvent<ChannelListResponseBean>()
    val hotChannelsData: SingleLiveEvent<String> = SingleLiveEvent<String>()
    val recommendChannelsData: SingleLiveEvent<List<ChannelRecommandBean>> = SingleLiveEvent<List<ChannelRecommandBean>>()
    val recommendContentData: SingleLiveEvent<RecommandContentListResponse?> = SingleLiveEvent<RecommandContentListResponse?>()
    /**
     * pageIndex tracks loadChannelList paging; newsPageIndex tracks loadChannelNews paging.
     */
    private var pageIndex = 0
    private var newsPageIndex = 0

    fun loadRecommendChannels() {
        val request = ApiRequest<ChannelRecommandListResponseBean>()
        // Class.newInstance needs a public no-argument constructor and throws otherwise; every
        // request bean in this class is built this way.
        val reqBean = CkReqBean::class.java.newInstance()
        reqBean.url = "https://api.appserver.example/memsgnews/msgnews/recommend_channel"
        // The ck credential is sent only for a logged-in session; otherwise the field is null.
        val ck: String? = if (UserSession.getInstance().isLoggedIn) UserSession.getInstance().ck else null
        reqBean.ck = ck
        val urlStr: CharSequence? = reqBean.url
        if (urlStr == null || urlStr.length == 0) {
            // Fall back to the URL declared on the request bean class
            var annotation: ApiUrl? = null
            for (a in CkReqBean::class.java.annotations) {
                if (a is ApiUrl) {
                    annotation = a
                    break
                }
            }
            val apiUrl = annotation
            reqBean.url = if (apiUrl != null) apiUrl.url else null
        }
        request.request = reqBean
        // A response without recommend_channels emits nothing, so observers get neither a list nor
        // the null used for errors.
        request.setOnSuccess { data: ChannelRecommandListResponseBean? ->
            if (data != null && data.recommend_channels != null) {
                recommendChannelsData.value = data.recommend_channels
            }
        }
        request.setOnError { recommendChannelsData.value = null }
        request.execute(esunNetClient, ChannelRecommandListResponseBean::class.java)
    }

    fun loadChannelList(isLoadMore: Boolean, isHotChannel: Boolean, Url: String) {
        // A refresh asks for page 0, and a load-more asks for one past the last page that
        // succeeded. For example, after pages 0, 1 and 2 have loaded, the next load-more sends
        // start "3".
        val newPageIndex = if (isLoadMore) pageIndex + 1 else 0
        val request = ApiRequest<ChannelListResponseBean>()
        val reqBean = ChannelItemRequestBean::class.java.newInstance()
        reqBean.start = newPageIndex.toString()
        reqBean.num = "10"
        // Unlike loadRecommendChannels, this reads ck whether or not the user is logged in.
        reqBean.ck = UserSession.getInstance().ck
        reqBean.url = Url
        val urlStr: CharSequence? = reqBean.url
        // Only a caller passing an empty Url reaches this branch. The @ApiUrl on
        // ChannelItemRequestBean then supplies the address, or null if the class has none.
        if (urlStr == null || urlStr.length == 0) {
            var annotation: ApiUrl? = null
            for (a in ChannelItemRequestBean::class.java.annotations) {
                if (a is ApiUrl) {
                    annotation = a
                    break
                }
            }
            val apiUrl = annotation
            reqBean.url = if (apiUrl != null) apiUrl.url else null
        }
        request.request = reqBean
        // pageIndex moves only here, so a failed load-more asks for the same page again next time.
        request.setOnSuccess { data: ChannelListResponseBean? ->
            pageIndex = newPageIndex
            if (data != null) {
                data.isHot = isHotChannel
            }
            if (data != null) {
                data.loadMore = isLoadMore
            }
            this.channelListData.value = data
        }
        // Only network errors are handled here, and they become a null event.
        request.setOnNetError { _, _ ->
            channelListData.value = null
        }
        request.execute(esunNetClient, ChannelListResponseBean::class.java)
    }

    fun loadHotChannels() {
        // The hot-channel response is requested as a plain String and passed to observers
        // unparsed.
        val request = ApiRequest<String>()
        val reqBean = RequestBean::class.java.newInstance()
        reqBean.url = "https://api.appserver.example/memsgnews/msgnews/hotchannels"
        request.setOnSuccess { data: String? -> hotChannelsData.value = data }
        request.setOnNetError { _, _ ->
            hotChannelsData.value = null
        }
        val urlStr: CharSequence? = reqBean.url
        if (urlStr == null || urlStr.length == 0) {
            var annotation: ApiUrl? = null
            for (a in RequestBean::class.java.annotations) {
                if (a is ApiUrl) {
                    annotation = a
                    break
                }
            }
            val apiUrl = annotation
            reqBean.url = if (apiUrl != null) apiUrl.url else null
        }
        request.request = reqBean

        request.execute(esunNetClient, String::class.java)
    }

    fun loadChannelNews(channelIds: String, isLoadMore: Boolean) {
        // An empty id string returns at once, with no request and no event.
        if (channelIds.length == 0) {
            return
        }
        // Unlike loadChannelList, news pages start at 1: refresh sends pn "1", load-more sends
        // newsPageIndex + 1.
        val newPageIndex = if (isLoadMore) newsPageIndex + 1 else 1
        val request = ApiRequest<RecommandContentListResponse>()
        val reqBean = BatchSubcribeRequestBean::class.java.newInstance()
        reqBean.channelids = channelIds
        reqBean.url = "https://api.appserver.example/memsgnews/msgnews/get_channelnews_bychannels"
        reqBean.pn = newPageIndex.toString()
        reqBean.rn = "10"

        request.setOnSuccess { data: RecommandContentListResponse? ->
            newsPageIndex = newPageIndex
            if (data != null) {
                data.loadMore = isLoadMore
            }
            recommendContentData.value = data
        }
        // Any error emits null on recommendContentData.
        request.setOnError { recommendContentData.value = null }
        val urlStr: CharSequence? = reqBean.url
        if (urlStr == null || urlStr.length == 0) {
            var annotation: ApiUrl? = null
            for (a in BatchSubcribeRequestBean::class.java.annotations) {
                if (a is ApiUrl) {
                    annotation = a
                    break
                }
            }
            val apiUrl = annotation
            reqBean.url = if (apiUrl != null) apiUrl.url else null
        }
        request.request = reqBean
        request.execute(esunNetClient, RecommandContentListResponse::class.java)
    }
}
