/*
 * Sets up a TopicFragment's LoadMoreListView: grey background, a new TopicAdapter stored on the
 * fragment and attached, footer hidden, and a RefreshCallback for load-more.
 */
package com.renrorio.mainact.home.football.fragment

import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

internal class LoadMoreListInitializer(private val fragment: TopicFragment) : (LoadMoreListView) -> Unit {
    override fun invoke(view: LoadMoreListView) {
        view.setBackgroundColor(0xfff4f4f4.toInt())
        fragment.mAdapter = TopicAdapter(view.context)
        view.adapter = fragment.mAdapter
        view.hideLoadMoreView()
        view.onLoadMore(RefreshCallback(fragment))
    }
}
