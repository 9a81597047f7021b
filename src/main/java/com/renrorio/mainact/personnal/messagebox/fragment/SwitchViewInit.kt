/*
 * Fills a SwitchView for NotificationMessageFragment with two children in order: a hidden,
 * scrollable error stub, then the load-more list. Both are stored in the fragment's fields.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import android.content.Context
import android.view.View
import com.renrorio.d.contact.loadMoreListView
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.wrapContent

internal class SwitchViewInit(
        private val fragment: NotificationMessageFragment,
        private val context: Context
): (SwitchView) -> Unit {

    override fun invoke(view: SwitchView) {

        with(view) {
            nestedScrollView {
                visibility = View.GONE
                fragment.mNoDataView = ankoView(::ChannelErrorStubView, 0) {}.lparams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)

            // The qualified context is needed because inside with(view) a bare context would
            // resolve to the SwitchView's own context.
            fragment.mListView = loadMoreListView(LoadMoreListInit(fragment, this@SwitchViewInit.context))
                    .lparams(matchParent, matchParent)
        }
    }
}
