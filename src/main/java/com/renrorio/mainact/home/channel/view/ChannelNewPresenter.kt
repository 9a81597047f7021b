/*
 * Declares the view-provider contract for this presenter, which must expose an EsunNetClient and a
 * channel id string.
 */
package com.renrorio.mainact.home.channel.view

import com.renrorio.basic.BasePresenter
import com.renrorio.network.EsunNetClient

class ChannelNewPresenter:BasePresenter<ChannelNewPresenter.ChannelPageViewProvider>(){
    interface ChannelPageViewProvider : BasePresenter.ViewProvider {

        val esunNetClient: EsunNetClient

        val channelid:String
    }
}
