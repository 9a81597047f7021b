/*
 * Loads comments for the channel detail activity's current message id through its view model.
 */
package com.renrorio.mainact.home.channel.detail

class MessageActionLambda(private val activity: ChannelDetailActivity) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.loadComments(activity.mMessageId)
    }
}
