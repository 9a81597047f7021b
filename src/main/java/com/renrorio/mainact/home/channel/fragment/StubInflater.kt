/*
 * Builds the stub's content as an EsunRefreshLayout, configured by RefreshLayoutSetup for the
 * owning fragment.
 */
package com.renrorio.mainact.home.channel.fragment

import android.content.Context
import android.view.View
import com.renrorio.d.contact.esunRefreshLayout

class StubInflater(val fragment: AbstractChannelSubscribedFragment) : (Context) -> View? {
    override fun invoke(context: Context): View? {
        val refreshView = context.esunRefreshLayout(RefreshLayoutSetup(fragment))
        return refreshView
    }
}
