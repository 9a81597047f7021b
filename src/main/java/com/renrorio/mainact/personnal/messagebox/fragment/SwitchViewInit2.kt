/*
 * Fills the switch view with two full-size children, added in this order. The first is a nested
 * scroll view holding the error stub, whose clicks go to RetryClickListener. The second is the
 * load-more list, configured by LoadMoreListInit2. Both mNoDataView and mListView are stored on
 * the fragment so that the refresh and retry actions can reach them.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

import com.renrorio.d.contact.loadMoreListView
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView

import g.a.a.E.a.nestedScrollView

class SwitchViewInit2(
    private val fragment: ZanMessageFragment,
    private val context: Context?
) : Function1<SwitchView, Unit> {

    override fun invoke(switchView: SwitchView) {
        switchView.apply {
            nestedScrollView {
                // Starts as GONE. RefreshCompletedAction calls setSelected(0) and sets this stub's
                // state when there is no network.
                visibility = View.GONE
                fragment.mNoDataView = ChannelErrorStubView(context).apply {
                    setOnClickEventListener(RetryClickListener(fragment))
                }.also {
                    this.addView(it)
                    // Inside the scroll view the stub fills the width and takes only the height it
                    // needs.
                    it.layoutParams =
                        FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                }
            }.lparams(width = MATCH_PARENT, height = MATCH_PARENT)

            fragment.mListView = loadMoreListView(
                LoadMoreListInit2(fragment, this@SwitchViewInit2.context)
            ).lparams(width = MATCH_PARENT, height = MATCH_PARENT)
        }
    }

}
