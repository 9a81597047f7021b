/*
 * On load-more, requests more content from the view model using the fragment's hot flag and URL.
 */
package com.renrorio.mainact.home.channel.fragment

internal class LoadMoreAction(private val fragment: AbstractChannelSubscribedFragment) :
    Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.loadContent(true, fragment.currentIsHot(), fragment.getUrl())
    }
}
