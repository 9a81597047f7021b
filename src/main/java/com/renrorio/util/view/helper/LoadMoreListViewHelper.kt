/*
 * Ends a load-more cycle on LoadMoreListView: it sets whether more can load, shows or hides the
 * footer, then calls determineShowViewOrNot after both settings are in place.
 */
@file:JvmName("LoadMoreListViewHelper")

package com.renrorio.util.view.helper

import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

inline fun LoadMoreListView.refreshCompleted(canLoadMore: Boolean, showFooterView: Boolean = true) {
    setCanLoadMore(canLoadMore)
    if (showFooterView) {
        showLoadMoreView()
    } else {
        hideLoadMoreView()
    }
    determineShowViewOrNot()
}

/**
 * The lambda is invoked once, right away, so its result is fixed for this call.
 */
fun LoadMoreListView.refreshCompleted(canLoadMore: () -> Boolean, showFooterView: Boolean = true) {
    setCanLoadMore(canLoadMore())
    if (showFooterView) {
        showLoadMoreView()
    } else {
        hideLoadMoreView()
    }
    determineShowViewOrNot()
}
