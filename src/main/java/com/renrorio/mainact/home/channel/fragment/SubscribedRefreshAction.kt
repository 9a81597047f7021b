package com.renrorio.mainact.home.channel.fragment

internal class SubscribedRefreshAction(private val fragment: AbstractChannelSubscribedFragment) :
    Function0<Unit> {
    override fun invoke() {
        // Passing true re-submits the channels picked in the recommend header view.
        fragment.viewModel.subscribeChannels(
            fragment.channelRecommandView.getSubCibeChannels(), true)
    }
}
