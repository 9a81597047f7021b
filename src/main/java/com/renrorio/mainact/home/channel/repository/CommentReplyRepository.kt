/*
 * Fetches pages of replies to one comment over the network and publishes each result through a
 * single-event LiveData. A failed request publishes null instead. loadReplies builds the paged
 * request bean and sends it through the injected RequestClient. The stored page number moves
 * forward only on success, so a failed load-more asks for the same page again next time.
 */
package com.renrorio.mainact.home.channel.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.detail.model.request.CommentReplyReqBean
import com.renrorio.mainact.home.channel.detail.model.response.CommentReplyResponseBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.RequestBean
import com.renrorio.netclient.RequestClient

/**
 * 获取评论回复的Repository
 */
class CommentReplyRepository(private val netClient: RequestClient) {
    val replies = SingleLiveEvent<CommentReplyResponseBean>()

    private var pageIndex = 1

    /**
     * 加载评论回复
     */
    fun loadReplies(commentId: String?, loadMore: Boolean) {
        // Load-more asks for the page after the last successful one, so pageIndex 3 gives 4; any
        // other load restarts at page 1.
        val nextIndex = if (loadMore) pageIndex + 1 else 1
        val request: ApiRequest<CommentReplyResponseBean> = ApiRequest()
        val bean = CommentReplyReqBean::class.java.newInstance()
        bean.run {
            ck = UserSession.getInstance().ck
            pn = nextIndex.toString()
            this.commentid = commentId
            // Page size is sent as a string, ten replies per page.
            rn = "10"
            url = "https://api.appserver.example/memsgnews/usercomment/get_comment_replies"
        }
        if ((bean as RequestBean).url.isNullOrEmpty()) {
            // Fall back to the URL declared on the request class
            val annotationIterator = CommentReplyReqBean::class.java.annotations.iterator()
            var url: ApiUrl? = null
            while (annotationIterator.hasNext()) {
                val annotation = annotationIterator.next()
                if (annotation is ApiUrl) {
                    url = annotation as ApiUrl
                    break
                }
            }
            bean.url = url?.url
        }
        request.request = bean
        // The page counter advances only here, and loadMore is copied onto the response so
        // observers can tell an appended page from a fresh list.
        request.setOnSuccess { response ->
            pageIndex = nextIndex
            response?.loadMore = loadMore
            replies.value = response
        }
        // Null tells observers the request failed.
        request.setOnNetError { _, _ ->
            replies.value = null
        }
        request.execute(netClient, CommentReplyResponseBean::class.java)
    }
}
