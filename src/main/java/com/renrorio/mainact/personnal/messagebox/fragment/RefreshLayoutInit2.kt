/*
 * Sets up the refresh layout in order: it builds the switch view through SwitchViewInit2 and
 * stores it on the fragment, then registers RefreshCompletedAction for pull-to-refresh. After that
 * it subscribes the fragment to messages and finally starts a refresh with false.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import android.content.Context

import com.renrorio.d.contact.switchView
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout

class RefreshLayoutInit2(
    private val fragment: ZanMessageFragment,
    private val context: Context?
) : Function1<EsunRefreshLayout, Unit> {
    override fun invoke(refreshLayout: EsunRefreshLayout) {
        refreshLayout.apply {
            // mSwitchView is assigned here, before any refresh can run, because
            // RefreshCompletedAction reads it when offline.
            fragment.mSwitchView = switchView(
                SwitchViewInit2(fragment, this@RefreshLayoutInit2.context)
            )
            // 当有下拉刷新事件被触发时
            onRefresh(RefreshCompletedAction(fragment, this))
            fragment.subMessage()
            doRefresh(false)
        }
    }
}
