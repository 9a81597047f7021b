/*
 * Sets up a sub-fragment's load-more list. It styles the dividers and auto load-more, then has the
 * fragment build its UI and adapter. Next it attaches that adapter, pulls data from preferences
 * and wires load-more to LoadMoreAction.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.view.View
import androidx.core.content.ContextCompat

import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

import com.renrorio.mesportstore.R

internal class ListViewConfigurer(private val fragment: CommonSubFragment): (LoadMoreListView) -> Unit {

    override fun invoke(view: LoadMoreListView) {
        with(view) {
            setDividerHeight(1)
            setDividerColor(ContextCompat.getColor(context,R.color.color_e8e8e8_B10))
            hideLoadMoreView()
            // The threshold of 3 is given before auto load-more is switched on.
            setAutoLoadMoreThreshold(3)
            setAutoLoadMore(true)
            overScrollMode = View.OVER_SCROLL_NEVER
            setDividerMarginLeft(15.dp2Px)
            setDividerMarginRight(15.dp2Px)
        }
        // subUI runs before obtainAdapter, and the adapter is stored on the fragment before it is
        // set, so fragment code and the list share the same instance.
        fragment.subUI()
        fragment.mAdapter = fragment.obtainAdapter()
        view.setAdapter(fragment.mAdapter)
        view.setCanLoadMore(true)
        fragment.pullDataFromPreferences()
        view.onLoadMore(LoadMoreAction(fragment))
    }
}
