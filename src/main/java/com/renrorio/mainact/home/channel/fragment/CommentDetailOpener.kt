package com.renrorio.mainact.home.channel.fragment

import com.renrorio.router.UrlRouter
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

/**
 * Opens the comment detail page for a tapped channel item; installed as the item click handler of
 * the recommended list.
 */
internal class CommentDetailOpener(private val listView: LoadMoreListView) :
    Function1<ChannelItemBean, Unit> {
    override fun invoke(bean: ChannelItemBean) {
        // Items without a messageId are ignored, so tapping them neither logs nor navigates.
        bean.messageId?.let { id ->
            LogUtil.d(AbstractChannelSubscribedFragment::class.java.simpleName,
                "onChannelItemClick() enter $bean")
            UrlRouter.openUrl("mesport://commentdetail?msgid=$id", listView.context, ContextStartActivityReference(listView.context))
        }
    }
}
