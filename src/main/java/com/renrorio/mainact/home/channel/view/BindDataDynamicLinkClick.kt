/*
 * Click handler that passes the dynamic bean's linkurl to UrlRouter, with the TextView's context
 * and its startActivity as the launcher.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import android.widget.TextView
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.model.response.UserDynamicResponse
import com.renrorio.router.UrlRouter

internal class BindDataDynamicLinkClick(private val bean : UserDynamicResponse.UserDynamicBean, private val textView :TextView) :  ViewClickHelper.OnThrottleClickListener{
    override fun onClick(v: View) {
        // A null linkurl returns early, so the router is only called with a URL.
        val url = bean.linkurl ?:return
        UrlRouter.openUrl(url,textView.context, textView.context::startActivity)
    }
}
