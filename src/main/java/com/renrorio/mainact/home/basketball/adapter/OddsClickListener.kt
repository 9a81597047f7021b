/*
 * Turns a tap on an odds row into a cid callback on the adapter's listener. The cid is read from
 * whichever of the three odds bean types the item is. Any other BaseBean yields null, and that
 * null is still passed on. The listener is looked up at tap time, so clearing it later makes taps
 * do nothing.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.view.View
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.basketball.data.BigSmallOddBean
import com.renrorio.mainact.home.basketball.data.RangQiuOddBean
import com.renrorio.mainact.home.basketball.data.WinLostOddBean
import com.renrorio.net.basic.BaseBean

class OddsClickListener(private val item:BaseBean,private val adapter: OddsAdapter) :ViewClickHelper.OnThrottleClickListener{
    override fun onClick(view: View) {
        val cid=when(item){
            is WinLostOddBean ->item.cid
            is RangQiuOddBean ->item.cid
            is BigSmallOddBean ->item.cid
            else ->null
        }
        adapter.listener?.onItemClick(cid)
    }
}
