/*
 * Fetches channel message details and paged comments, and reports a news item, over RequestClient,
 * publishing each result to its own SingleLiveEvent. Each call builds a request bean, fills its
 * URL, registers success and network-error callbacks and then executes. pageIndex holds the
 * comment paging state and advances only when a page loads successfully.
 */
package com.renrorio.mainact.home.channel.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.detail.model.request.ChannelCommentRequestBean
import com.renrorio.mainact.home.channel.detail.model.request.ChannelMessageDetailRequestBean
import com.renrorio.mainact.home.channel.detail.model.request.ReportReqBean
import com.renrorio.mainact.home.channel.detail.model.response.ChannelCommentsResponseBean
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.netclient.RequestClient

class ChannelRepository(private val esunNetClient: RequestClient) {

    /**
     * Last comment page that loaded successfully, counted from 1.
     */
    private var pageIndex = 1

    /**
     * Receives null when the network request fails.
     */
    val channelItemLiveData = SingleLiveEvent<ChannelItemBean>()
    fun loadMessageDetail(msgId: String?) {
        val request = ApiRequest<ChannelItemBean>()
        // Reflective newInstance needs a public no-argument constructor on the bean class.
        val requestBean = ChannelMessageDetailRequestBean::class.java.newInstance()
        requestBean.msgid = msgId
        requestBean.url = "https://api.sample.example/memsgnews/msgnews/msgdetail"
        // When url is empty, the first ApiUrl annotation on the bean class supplies it; if there
        // is none, url becomes null.
        if (requestBean.url.isNullOrEmpty()) {
            val annotations = requestBean::class.java.annotations.iterator().asSequence()
                .filterIsInstance<ApiUrl>().firstOrNull()
            requestBean.url = annotations?.url
        }

        request.request = requestBean

        request.setOnSuccess {
            channelItemLiveData.value = it
        }
        request.setOnNetError { _, _ ->
            channelItemLiveData.value = null
        }
        request.execute(esunNetClient, ChannelItemBean::class.java)
    }

    val commentsLiveData = SingleLiveEvent<ChannelCommentsResponseBean?>()
    fun loadComments(newsId: String?, isLoadMore: Boolean) {
        // For example, with pageIndex at 2, a load-more requests page 3, while a refresh always
        // requests page 1.
        val currentPageNum = if (isLoadMore) pageIndex + 1 else 1
        val request = ApiRequest<ChannelCommentsResponseBean>()
        val requestBean = ChannelCommentRequestBean::class.java.newInstance()
        requestBean.ck = UserSession.getInstance().ck
        requestBean.newsid = newsId
        requestBean.pn = currentPageNum.toString()
        requestBean.rn = "15"
        requestBean.url = "https://api.sample.example/memsgnews/usercomment/get_msgnews_comments"
        if (requestBean.url.isNullOrEmpty()) {
            val annotations = requestBean::class.java.annotations.iterator().asSequence()
                .filterIsInstance<ApiUrl>().firstOrNull()
            requestBean.url = annotations?.url
        }
        request.request = requestBean

        request.setOnSuccess {
            // A failed load-more leaves pageIndex unchanged, so a retry asks for the same page.
            pageIndex = currentPageNum
            // More pages are assumed when a full page of 15 comes back; a shorter page is the last.
            val hasMore =
                !(it?.commentslist.isNullOrEmpty()) && it?.commentslist?.size!! >= 15
            it?.hasMore = hasMore
            it?.loadMore = isLoadMore
            commentsLiveData.value = it
        }
        request.setOnNetError { _, _ ->
            val responseBean = ChannelCommentsResponseBean()
            // Observers get an empty bean instead of null, carrying whatever hasMore and loadMore
            // defaults the bean has.
            commentsLiveData.value = responseBean
        }
        request.execute(esunNetClient, ChannelCommentsResponseBean::class.java)
    }


    /**
     * true when the report request succeeds, false on a network error.
     */
    val reportResultLiveData = SingleLiveEvent<Boolean>()
    fun reportNews(newsId: String?) {
        if (esunNetClient != null) {
            val request = ApiRequest<String>()
            val requestBean = ReportReqBean::class.java.newInstance()
            requestBean.ck = UserSession.getInstance().ck
            requestBean.newsid = newsId
            requestBean.url = "https://api.sample.example/memsgnews/msgnews/report_msgnews"
            // Callbacks and URL can be set in any order, because the request runs only at execute.
            request.setOnSuccess {
                reportResultLiveData.value = true
            }
            request.setOnNetError { _, _ ->
                reportResultLiveData.value = false
            }
            if (requestBean.url.isNullOrEmpty()) {
                val annotations = requestBean::class.java.annotations.iterator().asSequence()
                    .filterIsInstance<ApiUrl>().firstOrNull()
                requestBean.url = annotations?.url
            }
            request.request = requestBean
            // The response is typed as String, but only whether the request succeeded is
            // published.
            request.execute(esunNetClient, String::class.java)
        }
    }

}
