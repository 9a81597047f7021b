/*
 * Loads the channel discovery list over RequestClient and publishes the response, or null on a
 * network error, to exploreChannelLiveData. The request bean carries the session ck when one
 * exists and a fixed URL, with the bean's ApiUrl annotation as the fallback when that URL is
 * empty.
 */
package com.renrorio.mainact.home.channel.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.model.response.ExploreChannelResponseBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.CkReqBean
import com.renrorio.netclient.RequestClient

class ExploreChannelRepository(private val esunNetClient: RequestClient) {
    val exploreChannelLiveData = SingleLiveEvent<ExploreChannelResponseBean>()
    fun loadExploreChannels() {
        val request = ApiRequest<ExploreChannelResponseBean>()
        val requestBean = CkReqBean::class.java.newInstance()
        // ck is set only when the session has one, so a request without a session goes out without
        // it.
        if (UserSession.getInstance().ck != null) {
            requestBean.ck = UserSession.getInstance().ck
        }
        requestBean.url = "https://api.sample.example/memsgnews/msgnews/discovery"
        // When url is empty, the first ApiUrl annotation on CkReqBean supplies it, or null if
        // there is none.
        if (requestBean.url.isNullOrEmpty()) {
            val annotations = requestBean::class.java.annotations.iterator().asSequence()
                .filterIsInstance<ApiUrl>().firstOrNull()
            requestBean.url = annotations?.url
        }
        request.request = requestBean
        request.setOnSuccess {
            exploreChannelLiveData.value = it
        }
        // Observers must handle null, which signals a failed load.
        request.setOnNetError { _, _ ->
            exploreChannelLiveData.value = null
        }
        request.execute(esunNetClient, ExploreChannelResponseBean::class.java)
    }
}
