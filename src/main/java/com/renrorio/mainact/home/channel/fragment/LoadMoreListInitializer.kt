/*
 * Configures the recommendation list: the same divider and hidden footer as the main list, a
 * ChannelRecommandStubView header, and its own ChannelItemAdapter. The header and adapter are
 * stored in fragment.channelRecommandView and fragment.mRecommandAdapter. The header is assigned
 * before onLoadMore is set, and it must be, because SubscribedRefreshAction reads the chosen
 * channels from it.
 */
package com.renrorio.mainact.home.channel.fragment

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mainact.home.channel.view.ChannelRecommandStubView
import com.renrorio.mesportstore.R
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

internal class LoadMoreListInitializer(private val fragment: AbstractChannelSubscribedFragment) :
    Function1<LoadMoreListView, Unit> {
    override fun invoke(view: LoadMoreListView) {
        view.setDividerHeight(getDp2Px(5))
        view.setDividerColor(ContextCompat.getColor(view.context, R.color.panel_bg))
        view.hideLoadMoreView()
        fragment.channelRecommandView = ChannelRecommandStubView(view.context).apply {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The 35dp bottom margin separates the
            // header from the rows.
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                bottomMargin = getDp2Px(35)
            }
        }
        view.addHeaderView(fragment.channelRecommandView)
        // Clicks on rows open comment detail through CommentDetailOpener.
        fragment.mRecommandAdapter = ChannelItemAdapter(view.context, "subscribed_fragment",
            if (fragment.currentIsHot()) ChannelItemView.Type.NORMAL else ChannelItemView.Type.SUBSCRIBED,
            CommentDetailOpener(view))
        view.setAdapter(fragment.mRecommandAdapter)
        view.onLoadMore(SubscribedRefreshAction(fragment))
    }
}
