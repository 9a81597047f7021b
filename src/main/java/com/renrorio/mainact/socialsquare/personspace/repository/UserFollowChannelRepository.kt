/*
 * Fetches the channels a given user follows and publishes the outcome through one observable
 * field. fetchChannels builds a request bean, registers handlers, then runs it on the injected
 * client, and the handlers write the parsed response or null into channels.
 */
package com.renrorio.mainact.socialsquare.personspace.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedResponseBean
import com.renrorio.mainact.home.model.request.UserChannelReqBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.netclient.RequestClient
import com.renrorio.net.basic.RequestBean

class UserFollowChannelRepository(private val esunNetClient: RequestClient) {
    /**
     * Observers must handle null, which is what is written after a network error.
     */
    val channels = SingleLiveEvent<ChannelSubscribedResponseBean?>()

    fun fetchChannels(euserid: String?) {
        ApiRequest<ChannelSubscribedResponseBean>().apply {
            // The bean is created by reflection, so UserChannelReqBean needs a reachable
            // no-argument constructor or this call throws.
            val requestBean: RequestBean = UserChannelReqBean::class.java.newInstance()
                .apply {
                    ck = UserSession.instance.ck
                    // A null euserid is passed into the bean unchanged.
                    this.euserid = euserid
                    url = "https://api.service.example/memsgnews/msgnews/get_userchannels_byeuserid"
                    // pn and rn are always sent as the fixed strings "1" and "200", so callers
                    // cannot change them.
                    pn = "1"
                    rn = "200"
                }
            // Without an explicit url, use the one declared on the bean class
            if (requestBean.url.isNullOrEmpty()) {
                requestBean.url = (UserChannelReqBean::class.java.annotations
                    .firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            request = requestBean
            setOnSuccess { channels.value = it }
            // Only the network-error callback is registered here, and it clears channels to null.
            setOnNetError { _, _ ->
                channels.value = null
            }
            execute(esunNetClient, ChannelSubscribedResponseBean::class.java)
        }
    }
}
