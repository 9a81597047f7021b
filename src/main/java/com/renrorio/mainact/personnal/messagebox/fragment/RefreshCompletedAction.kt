/*
 * Runs when a pull-to-refresh fires. If the network is connected, it asks the fragment's view
 * model to load data, passing false.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout

class RefreshCompletedAction(
    private val fragment: ZanMessageFragment,
    private val layout: EsunRefreshLayout
) : () -> Unit {

    override fun invoke() {
        if (DeviceInfoUtil.isNetworkConnected())
            fragment.viewModel.loadData(false)
        else {
            // When offline no load runs, so this branch closes the refresh indicator itself, calls
            // setSelected(0) and puts the error stub into the socket-error state.
            layout.performRefreshCompleted()
            fragment.mSwitchView.setSelected(0)
            fragment.mNoDataView.applyState(ChannelErrorStubView.ErrorType.SoketError)
        }
    }
}
