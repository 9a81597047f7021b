/*
 * Retry handler for ZanMessageFragment's error stub; it calls setZanNotifyEnabled with false, the
 * same call pull-to-refresh makes.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import com.renrorio.mainact.home.channel.view.ChannelErrorStubView

internal class RetryClickListener(private val fragment: ZanMessageFragment): ChannelErrorStubView.OnClickEventListener {

    override fun onRefreshListener() {
        fragment.viewModel.setZanNotifyEnabled(false)
    }
}
