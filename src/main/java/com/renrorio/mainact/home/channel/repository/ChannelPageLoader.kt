/*
 * Builds one channel page request from the caller's request bean, sends it through the injected
 * client and publishes the parsed response on channelPage, marked with first-load and has-more
 * flags; a network error publishes null instead.
 */
package com.renrorio.mainact.home.channel.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.model.request.ChannelPageReqBean
import com.renrorio.mainact.home.model.response.ChannelPageResponseBean
import com.renrorio.netclient.RequestClient

class ChannelPageLoader(
    private val esunNetClient: RequestClient
) {

    val channelPage = SingleLiveEvent<ChannelPageResponseBean?>()

    fun loadChannelPage(channelPageReqBean: ChannelPageReqBean) {
        if (esunNetClient == null) return

        val request = ApiRequest<ChannelPageResponseBean>()
        val requestBean = ChannelPageReqBean::class.java.newInstance()
        requestBean.channelid = channelPageReqBean.channelid
        requestBean.start = channelPageReqBean.start
        // The page size is always "10", whatever the caller passed, and the hasMore check below
        // counts against this same number.
        requestBean.num = "10"
        requestBean.msgtype = channelPageReqBean.msgtype
        requestBean.url = channelPageReqBean.url

        // Fall back to the URL declared on the request class annotation
        if (requestBean.url.isNullOrEmpty()) {
            // Takes the url of the first ApiUrl annotation on the class; if there is none, url
            // stays null.
            requestBean.url = ChannelPageReqBean::class.java.annotations.iterator()
                .asSequence()
                .filter { it is ApiUrl }
                .map { (it as ApiUrl).url }
                .firstOrNull()
        }

        request.request = requestBean
        request.setOnSuccess {
            // True only when the caller's start is exactly "0"; for example, "10" gives false.
            it?.firstLoad = channelPageReqBean.start == "0"
            // True when either list holds at least 10 items, a full page: 10 msgnews with 3
            // subuser gives true, while 9 and 9 gives false.
            it?.hasMore = it?.run {
                (msgnews?.isNotEmpty() == true && msgnews!!.size >= 10)
                        || (subuser?.isNotEmpty() == true && subuser!!.size >= 10)
            } ?: false
            channelPage.value = it
        }
        request.setOnNetError { _, _ ->
            channelPage.value = null
        }
        request.execute(esunNetClient, ChannelPageResponseBean::class.java)
    }
}
