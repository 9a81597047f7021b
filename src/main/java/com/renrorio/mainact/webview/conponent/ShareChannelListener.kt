package com.renrorio.mainact.webview.conponent

import com.renrorio.d.share.ShareDialogFragment
import com.renrorio.util.share.bean.SquareItem

class ShareChannelListener(private val resolver: WebRabbitProtocolResolver) :
    ShareDialogFragment.OnShareChannelListener {
    override fun onShare(channelName: String, item: SquareItem?) {
        resolver.webView.eventSender.g(channelName)
    }
}
