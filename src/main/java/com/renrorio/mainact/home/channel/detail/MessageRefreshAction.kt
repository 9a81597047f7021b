/*
 * Calls the view model's follow update for the activity's message id with true.
 */
package com.renrorio.mainact.home.channel.detail

class MessageRefreshAction(private val activity: ChannelDetailActivity) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.updateFollow(activity.mMessageId, true)
    }
}
