/*
 * Pull-to-refresh handler. When online it calls setNotifyEnabled with false; when offline it ends
 * the spinner, selects page 0 and shows the socket error state instead of loading.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout

internal class RefreshAction(
        private val fragment: NotificationMessageFragment,
        private val layout: EsunRefreshLayout
): () -> Unit {

    override fun invoke() {
        if (DeviceInfoUtil.isNetworkConnected()) {
            fragment.viewModel.setNotifyEnabled(false)
        } else {
            layout.performRefreshCompleted()
            fragment.mSwitchView.selected = 0
            fragment.mNoDataView.applyState(ChannelErrorStubView.ErrorType.SoketError)
        }
    }
}
