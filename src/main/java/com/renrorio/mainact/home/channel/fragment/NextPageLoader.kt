/*
 * Load-more callback that advances the fragment's page counter and asks the view model for that
 * page of the channel's news. Each request asks for ten items filtered by mtype.
 */
package com.renrorio.mainact.home.channel.fragment

import com.renrorio.mainact.home.model.request.ChannelPageReqBean

internal class NextPageLoader(private val fragment: ChannelNewFragment):Function0<Unit> {
    override fun invoke() {
        // The counter is incremented before the request, so it names the page being requested; for
        // example, 1 becomes 2 and start is sent as "2".
        fragment.mPageNum += 1
        fragment.viewModel.loadChannelPage(ChannelPageReqBean().apply {
            channelid = fragment.mChannelid
            start = fragment.mPageNum.toString()
            num = "10"
            msgtype = fragment.mtype
            url = "https://api.sports.example/memsgnews/msgnews/channel"
        })
    }
}
