/*
 * Loads pages of push messages for the logged-in user and publishes each result through
 * messageData. A refresh sends pn 1 with an empty msgid, while load-more sends the next page
 * together with the msgid of the last message received. The page counter and lastMsgId change only
 * in the success callback, so a failed request leaves the next load-more pointing at the same
 * page.
 */
package com.renrorio.mainact.personnal.message

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.messagebox.model.request.MessageRequestBean
import com.renrorio.mainact.personnal.messagebox.model.response.MessageResponseBean
import com.renrorio.netclient.RequestClient

class MessagePageLoader(private val netClient: RequestClient) {
    val messageData = SingleLiveEvent<MessageResponseBean>()
    /**
     * Last page that loaded successfully; load-more asks for this value plus one.
     */
    private var page = 1
    private var lastMsgId: String? = null

    fun loadMessages(loadMore: Boolean) {
        // After page 3 has loaded, load-more sends pn 4 and msgid lastMsgId, while a refresh sends
        // pn 1 and an empty msgid.
        val pn = if (loadMore) page + 1 else 1
        val msgId = if (loadMore) lastMsgId ?: "" else ""
        // Class.newInstance needs a no-argument constructor on MessageRequestBean and throws if
        // none exists.
        val request = MessageRequestBean::class.java.newInstance().apply {
            this.pn = pn.toString()
            rn = "10"
            this.msgid = msgId
            ck = UserSession.getInstance().ck
            url = "https://api.service.example/meappuser/user/get_push_msg"
        }

        // fall back to the url declared on the request class
        if (request.url.isNullOrEmpty()) {
            request.url = request::class.java.annotations
                    .find { it is ApiUrl }?.let { (it as ApiUrl).url }
        }
        val apiRequest = ApiRequest<MessageResponseBean>().apply {
            this.request = request
            setOnSuccess {
                page = pn
                it?.apply {
                    // A response with a null msg_list emits nothing, so observers see neither data
                    // nor null.
                    msg_list?.run {
                        this@apply.loadMore = loadMore
                        messageData.value = this@apply
                        // For an empty list, lastOrNull gives null, so the next load-more sends an
                        // empty msgid.
                        lastMsgId = lastOrNull()?.msgid
                    }
                }
            }
            // Emitting null tells observers the request failed.
            setOnNetError { _, _ ->
                messageData.value = null
            }

        }
        apiRequest.execute(netClient, MessageResponseBean::class.java)
    }
}
