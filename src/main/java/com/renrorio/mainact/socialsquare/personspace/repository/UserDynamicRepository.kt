package com.renrorio.mainact.socialsquare.personspace.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.model.request.DynamicUserReqBean
import com.renrorio.mainact.home.model.response.UserDynamicResponse
import com.renrorio.netclient.RequestClient

/**
 * A user's posts, page by page.
 */
class UserDynamicRepository(private val esunNetClient: RequestClient) {

    /**
     * Each page's response, marked isFirstLoad for a refresh; null after a network error.
     */
    val dynamicResult = SingleLiveEvent<UserDynamicResponse?>()

    fun requestDynamic(euserid: String, pn: String, rn: String, refresh: Boolean) {
        ApiRequest<UserDynamicResponse>().apply {
            request = DynamicUserReqBean().apply {
                url = "https://api.service.example/memsgnews/ugcmsgnews/get_ugcmsgnewslist_byeuserid"
                this.euserid = euserid
                this.pn = pn
                this.rn = rn
            }
            setOnSuccess {
                it.isFirstLoad = refresh
                dynamicResult.value = it
            }
            setOnNetError { _, _ -> dynamicResult.value = null }
            execute(esunNetClient, UserDynamicResponse::class.java)
        }
    }
}
