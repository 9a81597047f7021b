/*
 * Starts the first refresh and fills the fragment's SwitchView with three pages, in this order: a
 * scrollable ChannelErrorStubView, the recommendation list and the main list. Each page is stored
 * on the fragment (mNoDataView, mRecommandListView, mListView) for later use. The list pages are
 * configured by LoadMoreListInitializer and HotListSetup, which also create the fragment's
 * adapters and headers.
 */
package com.renrorio.mainact.home.channel.fragment

import android.widget.LinearLayout
import com.renrorio.d.contact.loadMoreListView
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.support.v4.nestedScrollView

internal class SwitchViewErrorSetup(private val fragment: AbstractChannelSubscribedFragment,
    private val refreshLayout: EsunRefreshLayout):Function1<SwitchView,Unit> {
    override fun invoke( switchView: SwitchView) {
        // Every branch makes the same doRefresh(false) call, whatever the login state.
        if (fragment.isNeedCheckLogin()) {
            if (UserSession.getInstance().isLoggedIn) {
                refreshLayout.doRefresh(false)
            } else {
                refreshLayout.doRefresh(false)
            }
        } else {
            refreshLayout.doRefresh(false)
        }
        switchView.selected = 0
        with(switchView) {
            // The error stub is wrapped in a nestedScrollView that fills the switch view, so it
            // can scroll.
            switchView.nestedScrollView {
                // Clicks on the stub are passed to fragment.mListener.
                fragment.mNoDataView = ankoView({ ChannelErrorStubView(it) }, theme = 0) {
                    this.setOnClickEventListener(fragment.mListener)
                }.lparams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            }.lparams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        ) }

        // LoadMoreListInitializer also sets channelRecommandView and mRecommandAdapter.
        fragment.mRecommandListView = with(switchView) {
            switchView.loadMoreListView(LoadMoreListInitializer(fragment)).lparams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        ) }
        // HotListSetup receives switchView so that the hot header's lparams are applied in its
        // scope.
        fragment.mListView = with(switchView) {
            switchView.loadMoreListView(HotListSetup(fragment, switchView)).lparams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        ) }
    }
}
