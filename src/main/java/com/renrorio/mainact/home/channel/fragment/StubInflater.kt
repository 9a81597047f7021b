package com.renrorio.mainact.home.channel.fragment

import android.content.Context
import com.renrorio.d.contact.esunRefreshLayout

/**
 * Passed to the view stub as its inflate function; builds the refresh layout for the given
 * fragment.
 */
class StubInflater(val fragment: AbstractChannelSubscribedFragment) : (Context) -> Any? {
    override fun invoke(context: Context): Any? {
        val refreshView = context.esunRefreshLayout(RefreshLayoutSetup(fragment))
        return refreshView
    }
}
