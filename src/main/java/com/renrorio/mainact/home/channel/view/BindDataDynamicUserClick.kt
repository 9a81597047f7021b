/*
 * Click handler that opens UserCenterActivity for the dynamic bean's euserid, using the TextView's
 * context; unlike the comment handlers, the constructor takes the TextView first.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import android.widget.TextView
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.model.response.UserDynamicResponse
import com.renrorio.mainact.socialsquare.personspace.UserCenterActivity

internal class BindDataDynamicUserClick(private val textView: TextView, private val bean: UserDynamicResponse.UserDynamicBean) : ViewClickHelper.OnThrottleClickListener {
    override fun onClick(v: View) {
        UserCenterActivity.actionStart(textView.context, bean.euserid)
    }

}
