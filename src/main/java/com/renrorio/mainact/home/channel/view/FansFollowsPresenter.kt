/*
 * Declares the view-provider contract for this presenter, which must expose a settable
 * EsunNetClient.
 */
package com.renrorio.mainact.home.channel.view

import com.renrorio.basic.BasePresenter
import com.renrorio.network.EsunNetClient

class FansFollowsPresenter:BasePresenter<FansFollowsPresenter.FansFollowsViewProvider>(){
    interface FansFollowsViewProvider : BasePresenter.ViewProvider {

        var esunNetClient: EsunNetClient

    }
}
