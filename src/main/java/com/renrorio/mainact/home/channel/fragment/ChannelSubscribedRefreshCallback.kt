/*
 * Runs a refresh of an AbstractChannelSubscribedFragment as a no-argument function, reading and
 * changing that fragment's fields directly. When the network is up, it scrolls to the top, shows
 * the dialog on the first refresh only, and reloads data according to login state and whether the
 * hot tab is current. When the network is down, it dismisses the dialog, resets the switch, shows
 * a socket error and completes the refresh.
 */
package com.renrorio.mainact.home.channel.fragment

import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.util.other.DeviceInfoUtil

class ChannelSubscribedRefreshCallback(private val subscribedFragment: AbstractChannelSubscribedFragment) : () -> Unit{
    override fun invoke(){
        if (DeviceInfoUtil.isNetworkConnected()) {
            subscribedFragment.mListView.scrollToPosition(0)
            // isFirstLoading is cleared here, so the dialog is shown only on the first refresh
            // that finds the network up.
            if (subscribedFragment.isFirstLoading){
                subscribedFragment.mActivity?.showDialog()
                subscribedFragment.isFirstLoading = false
            }
            // When logged in, hot channels are reloaded only on the hot tab, while the header
            // channels and the content are always reloaded.
            if (UserSession.instance.isLoggedIn) {
                if (subscribedFragment.currentIsHot()) {
                    subscribedFragment.viewModel.loadHotChannels()
                }
                subscribedFragment.mHeadView?.apply {
                    requestFocus()
                    if (UserSession.instance.isLoggedIn){
                        refreshChannels()
                    }
                }
                subscribedFragment.viewModel.loadContent(
                    false,
                    subscribedFragment.currentIsHot(),
                    subscribedFragment.getUrl()
                )
            } else {
                // When logged out, a non-hot tab uses refresh instead of loadContent.
                if (!subscribedFragment.currentIsHot()) {
                    subscribedFragment.viewModel.refresh()
                } else {
                    subscribedFragment.viewModel.loadHotChannels()
                    subscribedFragment.viewModel.loadContent(
                        false,
                        subscribedFragment.currentIsHot(),
                        subscribedFragment.getUrl()
                    )
                }
            }
        } else {
            subscribedFragment.mActivity?.dismissDialog()
            // The switch goes back to index 0 before the error is shown.
            subscribedFragment.mSwitchView.selected = 0
            subscribedFragment.mNoDataView.applyState(ChannelErrorStubView.ErrorType.SoketError)
            subscribedFragment.mRefreshView.performRefreshCompleted()
        }
    }
}
