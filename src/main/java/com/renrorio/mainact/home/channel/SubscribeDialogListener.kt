/*
 * Handles the right button of a notice dialog by toggling the channel subscription through the
 * header view.
 */
package com.renrorio.mainact.home.channel

import com.renrorio.util.view.NoticeDialogFragment

class SubscribeDialogListener(private val headerView: ChannelPageHeaderView) :
    NoticeDialogFragment.DialogOnclickListener {
    override fun onRight() {
        headerView.toggleSubscribe()
    }
}
