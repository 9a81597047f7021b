/*
 * Click handler that opens UserCenterActivity for the UGC bean's euserid, using the TextView's
 * context.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import android.widget.TextView
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.channel.model.response.UgcContentResponse
import com.renrorio.mainact.socialsquare.personspace.UserCenterActivity

internal class BindDataUserClick2(private val bean: UgcContentResponse.UgcContentBean, private val textView: TextView) : ViewClickHelper.OnThrottleClickListener {
    override fun onClick(v: View) {
        // euserid is read once into a local, so a null value stops the click and that same
        // non-null value is passed on.
        val euserId = bean.euserid ?: return
        UserCenterActivity.actionStart(textView.context, euserId)
    }

}
