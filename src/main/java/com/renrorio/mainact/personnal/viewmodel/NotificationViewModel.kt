/*
 * ViewModel that exposes the message event of MessagePageLoader and forwards load requests to it,
 * so the loader does the fetching and the UI observes the result.
 */
package com.renrorio.mainact.personnal.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.personnal.message.MessagePageLoader
import com.renrorio.mainact.personnal.messagebox.model.response.MessageResponseBean

class NotificationViewModel(private val notificationRepository: MessagePageLoader) : ViewModel() {

    private val messagesLiveData: SingleLiveEvent<MessageResponseBean> = notificationRepository.messageData

    fun getMessages(): SingleLiveEvent<MessageResponseBean> {
        return messagesLiveData
    }

    /**
     * Passes the flag unchanged to loadMessages; results arrive through the event returned by
     * getMessages.
     */
    fun setNotifyEnabled(mHasLoadedOnce: Boolean) {
        notificationRepository.loadMessages(mHasLoadedOnce)
    }
}
