/*
 * Sets up the score list for a ScoreBasketFragment with a vertical linear layout manager and a
 * BasketScoreAdapter that is stored on the fragment. The adapter's follow toggles go to a
 * FollowToggleListener. The list also gets a load-more footer and, except on the concern-match
 * tab, a spacer header.
 */
package com.renrorio.mainact.home.basketball

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.basketball.adapter.BasketScoreAdapter
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.backgroundColor

/**
 * 配置比分列表：设置适配器，非我的关注界面添加顶部空白头部，并显示加载更多
 */
internal class ScoreListConfigurator (
    private val fragment: ScoreBasketFragment
) : (LoadMoreListView) -> Unit{
    override fun invoke(textView: LoadMoreListView) = textView.run {

        fragment.run {
            layoutManager = LinearLayoutManager(textView.context)
            mAdapter = BasketScoreAdapter(textView.context).apply {
                listener = FollowToggleListener(this@run)
            }
            adapter = mAdapter

            //如果是我的关注界面，不加空白布局提示
            if (mTitleTag != "mesport://lqscorelist?tabtype=concernmatch") {
                addHeaderView(View(textView.context).apply {
                    backgroundColor = 0XFFF4F4F4.toInt()
                }.apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                            getDp2Px(20)
                    )
                })
            }
            // Gives the list an id generated at runtime.
            textView.id = View.generateViewId()
            setLoadTipsStr("")
            showLoadMoreView(getDp2Px(100))

            // mTitleTag is a mutable property, so the null check cannot smart-cast it and !! is
            // needed. A null tag leaves the adapter's tabType unchanged.
            if (mTitleTag != null) {
                mAdapter?.tabType = mTitleTag!!
            }
        }
    }
}
