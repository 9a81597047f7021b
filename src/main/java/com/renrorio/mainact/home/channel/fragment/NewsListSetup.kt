/*
 * Sets up ChannelNewFragment's news list. It adds a light grey divider inset 15dp on each side,
 * hides the footer, sets a 300dp empty state with an image and text, and sets a NewsChannelPage
 * adapter that carries the fragment's mtype. At the end of the list, NextPageLoader fetches the
 * next page.
 */
package com.renrorio.mainact.home.channel.fragment

import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.other.NewsChannelPage
import com.renrorio.mesportstore.R
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

internal class NewsListSetup(private val fragment: ChannelNewFragment):Function1<LoadMoreListView,Unit> {
    override fun invoke(lm: LoadMoreListView) {
        // The literal is an opaque ARGB Long, and toInt is required because it exceeds the Int
        // range.
        lm.setDividerColor(0xffe9e9e9.toInt())
        lm.setDividerMarginLeft(getDp2Px(15))
        lm.setDividerMarginRight(getDp2Px(15))
        lm.hideLoadMoreView()
        lm.setNoResultImageResource(R.drawable.empty_content)
        lm.setNoResultText("暂无内容")
        lm.setNoResultViewHeight(getDp2Px(300))
        val adapter = NewsChannelPage(lm.context, ListCommentOpenerRef(lm) )
        fragment.newsAdapter = adapter
        adapter.setMsgType(fragment.mtype)
        lm.setAdapter(adapter)

        lm.onLoadMore(NextPageLoader(fragment))
    }
}
