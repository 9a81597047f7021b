/*
 * Fills the switch view with two children, first a scrollable no-data view and then the load-more
 * list. Both are stored on the fragment, and the switch starts at selection 1.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.view.ViewGroup

import com.renrorio.d.contact.loadMoreListView
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.support.v4.nestedScrollView

internal class SwitchViewConfigurer(private val fragment: CommonSubFragment): (SwitchView) -> Unit {
    override fun invoke(view: SwitchView) {
        view.selected = 1
        with(view) {
            nestedScrollView {
                // mNoDataView is the ChannelErrorStubView inside the scroll view, the one
                // RefreshAction puts into its error state.
                fragment.mNoDataView =
                    ankoView(::ChannelErrorStubView, 0) {
                        setOnClickEventListener(fragment.mListener)
                    }.lparams(
                        width = ViewGroup.LayoutParams.MATCH_PARENT,
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }.
                lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
            // Building the list runs ListViewConfigurer, which creates and attaches the fragment's
            // adapter, so mAdapter is set once this returns.
            fragment.lvContent = loadMoreListView(ListViewConfigurer(fragment))
                .lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
        }

    }
}
