/*
 * Throttled click handler for a channel item bound to a ChannelItemBean: a tap on the title
 * container opens that channel's page, and a tap on the link panel routes the bean's link URL.
 * Taps on any other view do nothing.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import com.renrorio.router.UrlRouter
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.click.ViewClickHelper

class BindDataBeanClick(private val channelId: String?, private val channelItemView: ChannelItemView, private val data: ChannelItemBean): ViewClickHelper.OnThrottleClickListener {
    override fun onClick(view: View) {
        when {
            view?.id == ChannelItemView.sTitleContainerId -> {
                // A null channel id makes the title tap a no-op.
                channelId ?: return
                ChannelPageNewActivity.actionStart(channelItemView.context, channelId)
            }
            view?.id == channelItemView.mLinkPlane.id -> {//跳转link
                val url: String = data.linkUrl ?: return
                UrlRouter.openUrl(url, channelItemView.context, channelItemView.context::startActivity)
            }
        }


    }
}
