/*
 * Forwards a throttled click on a row to the adapter's listener, passing that row's cid.
 */
package com.renrorio.mainact.home.football.view

import android.view.View

import com.renrorio.click.ViewClickHelper

class ItemClickHandler internal constructor(private val owner: OddsListAdapter, private val cid: String?) : ViewClickHelper.OnThrottleClickListener {
    override fun onClick(v: View) {
        owner.itemClickListener?.onItemClick(cid)
    }
}
