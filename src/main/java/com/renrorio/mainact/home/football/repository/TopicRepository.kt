/*
 * Loads a paged list of topic articles through ApiRequest and posts each result, or null on error,
 * to the articles SingleLiveEvent. Each loadArticles call first moves the page counter, then
 * builds an ArticleReqBean, registers both callbacks, resolves the url and executes the request on
 * the injected RequestClient.
 */
package com.renrorio.mainact.home.football.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.football.model.request.ArticleReqBean
import com.renrorio.mainact.home.football.model.response.ArticleResponse
import com.renrorio.netclient.RequestClient

/**
 * 专题文章列表加载器
 */
class TopicRepository(private val esunNetClient: RequestClient) {
    /**
     * Starts at 0, so a first call that does not pass firstLoad = true still requests page 1.
     */
    private var pageNumber = 0
    // 文章列表数据
    val articles = SingleLiveEvent<ArticleResponse>()

    /**
     * 加载专题文章列表数据
     */
    fun loadArticles(gameid: String, order: String?, firstLoad: Boolean?, url: String?) {
        // The counter moves before the request is sent, whether or not it succeeds: after pages 1
        // and 2, a non-first call asks for page 3 even if page 2 failed.
        if (firstLoad == true) pageNumber = 1 else pageNumber++
        val request = ApiRequest<ArticleResponse>()
        val reqBean = ArticleReqBean::class.java.newInstance()
        reqBean.url = url
        reqBean.gameid = gameid
        reqBean.pn = "$pageNumber"
        reqBean.rn = "10"
        // A null order leaves the bean's own order value unchanged.
        order?.let { reqBean.order = it }
        request.onSuccess {
            it?.apply {
                // A null firstLoad is reported as a next-page load.
                this.isFirstLoad = firstLoad == true
            }
            // A null response is posted as null as well, the same as on the error path.
            articles.value = it
        }
        request.onError {
            articles.value = null
        }
        // An explicit url wins. Only a null or empty one falls back, and without an ApiUrl
        // annotation the url stays null.
        if(reqBean.url.isNullOrEmpty()){
            // Fall back to the URL declared on the request class
            val apiUrl = ArticleReqBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?
            reqBean.url = apiUrl?.url
        }
        request.request = reqBean
        request.execute(esunNetClient, ArticleResponse::class.java)
    }
}
