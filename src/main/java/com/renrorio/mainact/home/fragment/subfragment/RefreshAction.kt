/*
 * Handles a pull-to-refresh on a common sub-fragment. With a network connection it asks the view
 * model to reload the tab, passing false, where load-more passes true. Without one it dismisses
 * the activity dialog, shows the socket-error state and ends the refresh at once.
 */
package com.renrorio.mainact.home.fragment.subfragment

import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout

internal class RefreshAction(private val fragment: CommonSubFragment,
                            private val layout: EsunRefreshLayout): () -> Unit {
    override fun invoke() {
        LogUtil.d(CommonSubFragment::class.java.simpleName, "onRefresh() enter")
        // Nothing happens until the stub reports inflated; a null stub counts as not inflated.
        if (fragment.mViewStub?.infalted == true) {
            if (DeviceInfoUtil.isNetworkConnected()) {
                with(fragment) {
                    viewModel.loadCommonData(tabType, false)
                }
            } else {
                fragment.mActivity?.run{
                    dismissDialog()
                }
                with(fragment) {
                    // Selects index 0, where SwitchViewConfigurer starts at 1, and puts the
                    // no-data view into its SoketError state.
                    mSwitchView.selected = 0
                    mNoDataView.applyState(ChannelErrorStubView.ErrorType.SoketError)
                    // The refresh is completed here because no load was started that could end it
                    // later.
                    layout.performRefreshCompleted()
                }
            }
        }
    }
}
