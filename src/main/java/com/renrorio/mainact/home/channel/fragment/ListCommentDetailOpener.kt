package com.renrorio.mainact.home.channel.fragment

import com.renrorio.router.UrlRouter
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

/**
 * Opens comment detail for an item in the main channel list, the same way as the recommend list
 * opener.
 */
internal class ListCommentDetailOpener(private val listView: LoadMoreListView) :
    Function1<ChannelItemBean, Unit> {
    override fun invoke(detail: ChannelItemBean) {
        // Nothing happens when messageId is null.
        detail.messageId?.let { id ->
            LogUtil.d(AbstractChannelSubscribedFragment::class.java.simpleName,
                "onChannelItemClick() enter $detail")
            UrlRouter.openUrl("mesport://commentdetail?msgid=$id",
                listView.context, ContextStartActivityRef(listView.context))
        }
    }
}
