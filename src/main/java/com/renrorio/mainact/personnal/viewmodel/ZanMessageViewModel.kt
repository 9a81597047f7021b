/*
 * ViewModel that exposes the zan message event of ZanMessageLoader and forwards load requests to
 * it, so the loader fetches and observers read the result.
 */
package com.renrorio.mainact.personnal.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.personnal.message.ZanMessageLoader
import com.renrorio.mainact.personnal.messagebox.model.response.ZanMessageResponseBean

class ZanMessageViewModel(private val zanMessageRepository: ZanMessageLoader) : ViewModel() {

    private val zanMessagesLiveData: SingleLiveEvent<ZanMessageResponseBean> =
        zanMessageRepository.zanMessageData

    fun getZanMessages(): SingleLiveEvent<ZanMessageResponseBean> {
        return zanMessagesLiveData
    }

    /**
     * Passes the flag unchanged to loadZanMessages; results arrive through the event returned by
     * getZanMessages.
     */
    fun setZanNotifyEnabled(mHasLoadedOnce: Boolean) {
        zanMessageRepository.loadZanMessages(mHasLoadedOnce)
    }
}
