/*
 * Click handler that opens the comment-detail route for the dynamic bean's msgid through
 * UrlRouter, passing the item view's context and its startActivity as the launcher.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.model.response.UserDynamicResponse
import com.renrorio.router.UrlRouter

internal class BindDataDynamicCommentClick(private val bean: UserDynamicResponse.UserDynamicBean, private val itemView: ChannelItemView) : ViewClickHelper.OnThrottleClickListener {

    override fun onClick(v: View) {
        UrlRouter.openUrl("mesport://commentdetail?msgid=${bean.msgid}",itemView.context, itemView.context::startActivity)
    }
}
