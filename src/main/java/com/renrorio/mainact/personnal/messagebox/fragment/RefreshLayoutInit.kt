/*
 * Builds the refresh layout in order: the switch view and its children, then the refresh handler,
 * then the fragment's subscription, and last an initial refresh, so the observer is registered
 * before the first refresh starts.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import android.content.Context
import com.renrorio.d.contact.switchView
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout

internal class RefreshLayoutInit(
        private val fragment: NotificationMessageFragment,
        private val context: Context
): (EsunRefreshLayout) -> Unit {

    override fun invoke(layout: EsunRefreshLayout) {
        fragment.mSwitchView = layout.switchView(SwitchViewInit(fragment, context))
        layout.onRefresh(RefreshAction(fragment, layout))
        fragment.subNotification()
        layout.doRefresh(false)
    }
}
