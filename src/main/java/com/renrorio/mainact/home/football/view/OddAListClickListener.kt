/*
 * Throttled row-click handler that reports the bound row's cid to the adapter's current
 * itemClickListener, and does nothing if that listener is null.
 */
package com.renrorio.mainact.home.football.view

import android.view.View
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.football.model.response.OddAListBean

class OddAListClickListener(
    val adapter: FootballOddAListAdapter,
    val bean: OddAListBean
) : ViewClickHelper.OnThrottleClickListener {
    override fun onClick(view: View) {
        adapter.itemClickListener?.onItemClick(bean.cid)

    }
}
