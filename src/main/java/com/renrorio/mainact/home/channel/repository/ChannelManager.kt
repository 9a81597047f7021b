/*
 * Loads and saves the current user's usual channel list over the network and reports each outcome
 * through two observable events. updateChannels sends the chosen channel ids and posts a fixed
 * text message. loadUsualChannels fetches the list and posts it, or posts null on a network error.
 * Both build a request bean stamped with the session's ck, attach callbacks, then execute through
 * the shared RequestClient. Callers therefore observe the events from the getters rather than
 * receiving return values.
 */
package com.renrorio.mainact.home.channel.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.model.request.EditChanelReqBean
import com.renrorio.mainact.home.channel.model.response.UsualChannelResponse
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.CkReqBean
import com.renrorio.netclient.RequestClient

class ChannelManager(private val netClient: RequestClient) {
    /**
     * Receives the loaded list on success and null on a network error, so observers must treat
     * null as failure.
     */
    private val usualChannels = SingleLiveEvent<UsualChannelResponse>()
    private val messageResult = SingleLiveEvent<String>()


    /**
     * The string is passed unchanged as channelids, with no splitting or validation here.
     */
    fun updateChannels(string: String) {
        val request = ApiRequest<String>()
        val bean = EditChanelReqBean()
        bean.apply {
            ck = UserSession.getInstance().ck
            url = "https://api.channelfeed.example/memsgnews/msgnews/edit_user_oftenchannels"
            channelids = string
        }
        // Fall back to the URL declared by the bean's @ApiUrl annotation
        if (bean.url.isNullOrEmpty()) {
            bean.url = EditChanelReqBean::class.java.annotations
                .filterIsInstance<ApiUrl>().firstOrNull()?.url
        }
        request.request = bean
        request.setOnSuccess {
            messageResult.value = "修改成功"
        }
        // Success and failure post different fixed texts to the same event, so one observer
        // handles both outcomes.
        request.setOnNetError { _, _ ->
            messageResult.value = "操作失败"
        }
        request.execute(netClient, String::class.java)
    }

    fun getMessageResult(): SingleLiveEvent<String> {
        return messageResult
    }


    fun getUsualChannels(): SingleLiveEvent<UsualChannelResponse> {
        return usualChannels
    }

    fun loadUsualChannels() {
        val request = ApiRequest<UsualChannelResponse>()
        val bean = CkReqBean()
        bean.apply {
            ck = UserSession.getInstance().ck
            url = "https://api.channelfeed.example/memsgnews/msgnews/get_user_oftenchannels_pageinfo"
        }
        // Fall back to the URL declared by the bean's @ApiUrl annotation
        if (bean.url.isNullOrEmpty()) {
            bean.url = CkReqBean::class.java.annotations
                .filterIsInstance<ApiUrl>().firstOrNull()?.url
        }
        request.request = bean
        request.setOnSuccess {
            usualChannels.value = it
        }
        request.setOnNetError { _, _ ->
            usualChannels.value = null
        }
        request.execute(netClient, UsualChannelResponse::class.java)
    }
}
