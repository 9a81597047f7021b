/*
 * Click handler that opens UserCenterActivity with the channel item bean's euserid, passed on
 * without a null check, using the TextView's context.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import android.widget.TextView
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.mainact.socialsquare.personspace.UserCenterActivity

internal class BindDataUserClick3(private val textView: TextView, private val bean: ChannelItemBean) : ViewClickHelper.OnThrottleClickListener {
    override fun onClick(v: View) {
        UserCenterActivity.actionStart(textView.context, bean.euserid)
    }

}
