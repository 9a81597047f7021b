/*
 * Creates a new LoadMoreListView for a Context; the loadMoreListView builder passes it to
 * ankoView.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

internal object LoadMoreListViewFactory : (Context) -> LoadMoreListView {
    override fun invoke(ctx: Context): LoadMoreListView = LoadMoreListView(ctx)

}
