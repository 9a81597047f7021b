/*
 * Initializes the refresh layout. It stores the layout in mRefreshView, sets the background,
 * registers the pull-to-refresh callback, builds the subscribed content, and then adds a
 * SwitchView, stored in mSwitchView, that SwitchViewErrorSetup fills.
 */
package com.renrorio.mainact.home.channel.fragment

import com.renrorio.d.contact.switchView
import com.renrorio.mesportstore.R
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout

internal class RefreshLayoutSetup(private val fragment: AbstractChannelSubscribedFragment) :
    Function1<EsunRefreshLayout, Unit> {
    override fun invoke(it: EsunRefreshLayout) {
        fragment.mRefreshView = it
        it.setBackgroundResource(R.color.color_f4f4f4)
        it.onRefresh(ChannelSubscribedRefreshCallback(fragment))
        fragment.subContentUi()
        // SwitchViewErrorSetup receives this layout so it can start the first refresh.
        fragment.mSwitchView = it.switchView(SwitchViewErrorSetup(fragment,it))
    }
}
