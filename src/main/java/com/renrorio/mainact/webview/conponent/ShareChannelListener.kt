/*
 * Forwards a share channel chosen in the share dialog to the resolver's web view as a
 * title-changed event carrying the channel name; the chosen item is ignored.
 */
package com.renrorio.mainact.webview.conponent

import com.renrorio.d.share.ShareDialogFragment
import com.renrorio.util.share.bean.SquareItem

class ShareChannelListener(private val resolver: WebRabbitProtocolResolver) :
    ShareDialogFragment.ShareChannelListener {
    override fun onShare(channelName: String, item: SquareItem?) {
        resolver.webView.eventSender.onTitleChanged(channelName)
    }
}
