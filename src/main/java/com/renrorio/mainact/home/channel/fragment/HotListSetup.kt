/*
 * Configures the fragment's main LoadMoreListView. It sets a 5dp panel-coloured divider, hides the
 * load-more footer, adds a HotHeadView header outside hot mode, and sets a new ChannelItemAdapter.
 * It writes mHeadView and mAdapter into the fragment, so those fields are filled only after this
 * runs.
 */
package com.renrorio.mainact.home.channel.fragment

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.detail.view.HotHeadView
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mesportstore.R
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

internal class HotListSetup(private val fragment: AbstractChannelSubscribedFragment,
    private val switchView:SwitchView):Function1<LoadMoreListView,Unit> {
    override fun invoke(lm: LoadMoreListView) {
        lm.setDividerHeight(getDp2Px(5))
        lm.setDividerColor(ContextCompat.getColor(lm.context, R.color.panel_bg))
        lm.hideLoadMoreView()
        // In hot mode no header is added and mHeadView is not assigned here.
        if (!fragment.currentIsHot()) {
            fragment.mHeadView = with(switchView) { HotHeadView(lm.context).lparams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT) }
            lm.addHeaderView(fragment.mHeadView!!)
        }
        // Rows use the NORMAL style in hot mode and SUBSCRIBED otherwise, and clicks open comment
        // detail.
        fragment.mAdapter = ChannelItemAdapter(lm.context, "subscribed_fragment",
            if (fragment.currentIsHot()) ChannelItemView.Type.NORMAL else ChannelItemView.Type.SUBSCRIBED
        , ListCommentDetailOpener(lm) )
        lm.setAdapter(fragment.mAdapter)
        // At the end of the list, LoadMoreAction requests more content.
        lm.onLoadMore(LoadMoreAction(fragment))
    }
}
