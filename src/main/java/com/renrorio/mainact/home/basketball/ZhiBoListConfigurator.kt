/*
 * Gives a ZhiBoFragment's list a new BasketLiveAdapter, stored on the fragment, and turns off
 * child clipping so items may draw past their bounds.
 */
package com.renrorio.mainact.home.basketball

import com.renrorio.mainact.home.basketball.adapter.BasketLiveAdapter
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

/**
 * 配置直播列表的适配器
 */
internal class ZhiBoListConfigurator(
    private val fragment: ZhiBoFragment
) : (LoadMoreListView) -> Unit{
    override fun invoke(listView: LoadMoreListView) {
        fragment.run {
            mAdapter = BasketLiveAdapter(listView.context)
            listView.adapter = mAdapter
            listView.clipChildren = false
        }
    }
}
