/*
 * Loads pages of interaction messages for the logged-in user and publishes each response through
 * zanMessageData. The request is sent with pn 1 on refresh or page plus one on load-more, rn 10
 * and the session ck. Success records the page and marks the body with the loadMore flag. A
 * network error emits null.
 */
package com.renrorio.mainact.personnal.message

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.personnal.messagebox.model.request.MessageRequestBean
import com.renrorio.mainact.personnal.messagebox.model.response.ZanMessageResponseBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.netclient.RequestClient

class ZanMessageLoader(private val netClient: RequestClient) {
    val zanMessageData = SingleLiveEvent<ZanMessageResponseBean>()
    /**
     * Changes only on success, so after a failure load-more asks for the same page again.
     */
    private var page = 1

    fun loadZanMessages(loadMore: Boolean) {
        val pn = if (loadMore) page + 1 else 1
        val request = MessageRequestBean::class.java.newInstance().apply {
            this.pn = pn.toString()
            rn = "10"
            ck = UserSession.getInstance().ck
            url = "https://api.service.example/memsgnews/usercomment/get_user_interactmsg"
        }

        // fall back to the url declared on the request class
        if (request.url.isNullOrEmpty()) {
            request.url = request::class.java.annotations.find { it is ApiUrl }?.let { (it as ApiUrl).url }
        }

        ApiRequest<ZanMessageResponseBean>().run {
            this.request = request
            setOnSuccess {
                page = pn
                // A null body is still emitted, so observers get null for an empty success as well
                // as for a network error.
                it?.loadMore=loadMore
                zanMessageData.value = it
            }
            setOnNetError { _, _ ->
                zanMessageData.value = null
            }
            execute(netClient, ZanMessageResponseBean::class.java)
        }
    }
}
