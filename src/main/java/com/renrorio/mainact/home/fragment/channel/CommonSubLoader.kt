/*
 * Fetches pages of tab-specific common information as raw strings and republishes each outcome
 * through one single LiveEvent. Each loadCommonData call sends a page size of 15, the tab type and
 * a page number through the injected client. Success and error both emit a new CommonSubData
 * carrying the load-more flag, so observers can tell whether to append or replace; on error its
 * data is null.
 */
package com.renrorio.mainact.home.fragment.channel

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.model.request.CommonSubData
import com.renrorio.mainact.home.model.request.HomePageTopTabCommonRequestBean
import com.renrorio.netclient.RequestClient

class CommonSubLoader(private val esunNetClient: RequestClient) {

    /**
     * Zero-based page counter kept between calls: a fresh load resets it to 0 and each load-more
     * adds one, so a fresh load followed by two load-mores sends pn 0, 1 and 2.
     */
    private var pageIndex = 0
    private val commonData = SingleLiveEvent<CommonSubData>()

    fun getCommonData(): SingleLiveEvent<CommonSubData> {
        return commonData
    }

    fun loadCommonData(tabType: String?, loadMore: Boolean = false) {
        pageIndex = if (loadMore) pageIndex + 1 else 0

        val req = ApiRequest<String>()
        val mReq = HomePageTopTabCommonRequestBean()
        mReq.url = "https://api.sportsapp.example/meappinfo/headline/get_common_information"
        mReq.rn = "15"
        mReq.pn = pageIndex.toString()
        mReq.tabtype = tabType

        // fall back to the URL declared on the bean class
        if (mReq.url.isNullOrEmpty()) {
            mReq.url = HomePageTopTabCommonRequestBean::class.java.annotations
                .filterIsInstance<ApiUrl>()
                .firstOrNull()?.url
        }

        req.request = mReq
        req.setOnSuccess {
            val loadData = CommonSubData()
            loadData.data = it
            loadData.isLoadMore = loadMore
            commonData.value = loadData
        }

        req.setOnError {
            val loadData = CommonSubData()
            loadData.data = null
            loadData.isLoadMore = loadMore
            commonData.value = loadData
        }

        req.execute(
            esunNetClient,
            String::class.java
        )
    }
}
