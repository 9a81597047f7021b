/*
 * Same dispatch as the bean click handler, but for a UGC content bean. A title-container tap opens
 * the channel page, a link-panel tap opens the content's link_url, and other views are ignored.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import com.renrorio.router.UrlRouter
import com.renrorio.mainact.home.channel.model.response.UgcContentResponse
import com.renrorio.click.ViewClickHelper

class BindDataContentClick(private val channelId: String?, private val channelItemView: ChannelItemView, private val data: UgcContentResponse.UgcContentBean): ViewClickHelper.OnThrottleClickListener  {

    override fun onClick(view: View) {
        when {
            view?.id == ChannelItemView.sTitleContainerId -> {
                channelId ?: return
                ChannelPageNewActivity.actionStart(channelItemView.context, channelId)
            }
            view?.id == channelItemView.mLinkPlane.id -> {//跳转link
                // A missing link_url silently skips navigation.
                val url: String = data.link_url ?: return
                UrlRouter.openUrl(url, channelItemView.context, channelItemView.context::startActivity)

            }
        }
    }
}
