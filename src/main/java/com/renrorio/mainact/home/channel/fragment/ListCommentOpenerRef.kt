package com.renrorio.mainact.home.channel.fragment

import com.renrorio.router.UrlRouter
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

internal class ListCommentOpenerRef(private val lm: LoadMoreListView) :
    Function1<ChannelItemBean, Unit> {
    override fun invoke(it: ChannelItemBean) {
        // Items without a messageId cannot be opened, so the tap is dropped with no log.
        it.messageId?.let { id ->
            UrlRouter.openUrl("mesport://commentdetail?msgid=$id",lm.context ,IntentLauncherRef(lm.context))
        }
    }
}
