/*
 * Forwards a throttled row click to the BasQAdapter's listener, and does nothing while that
 * listener is null.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.view.View
import com.renrorio.click.ViewClickHelper

class BasQClickListener(private val adapter: BasQAdapter) :ViewClickHelper.OnThrottleClickListener{
    override fun onClick(view: View) {
        if(adapter.listener!=null){
            adapter.listener?.onClick()
        }
    }
}
