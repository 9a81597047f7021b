/*
 * Forwards a throttled row click to the adapter's current listener with the bean's cid. Nothing
 * happens while that listener is null.
 */
package com.renrorio.mainact.home.football.view

import android.view.View
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.football.model.response.OddAListBean

class OddClickListener(private val adapter: OddAListAdapter, private val bean: OddAListBean) :
    ViewClickHelper.OnThrottleClickListener {
    override fun onClick(v: View) {
        adapter.listener?.onItemClick(bean.cid)
    }

}
