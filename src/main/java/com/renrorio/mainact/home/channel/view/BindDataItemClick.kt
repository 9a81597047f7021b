/*
 * Throttled click handler that ignores which view was tapped and passes its bound bean to the
 * callback.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.click.ViewClickHelper

class BindDataItemClick(private val listener: (ChannelItemBean) -> Unit, private val data: ChannelItemBean): ViewClickHelper.OnThrottleClickListener  {
    override fun onClick(view: View) {
        listener.invoke(data)
    }
}
