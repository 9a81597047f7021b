package com.renrorio.mainact.home.channel.fragment

internal class SubscribedRefreshAction(private val fragment: AbstractChannelSubscribedFragment) :
    Function0<Unit> {
    override fun invoke() {
        // Passing true loads the next news page of the channels picked in the recommend header.
        fragment.viewModel.loadChannelNews(
            fragment.channelRecommandView.getSubCibeChannels(), true)
    }
}
