/*
 * Fills an Anko alert builder with a single copy entry. Choosing it copies the item view's content
 * text to the clipboard as plain text and then shows a toast.
 */
package com.renrorio.mainact.home.channel.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import com.renrorio.util.other.ToastUtil
import org.jetbrains.anko.AlertBuilder

class BindDataCopyAlert(private val channelItemView: ChannelItemView) : Function1<AlertBuilder<DialogInterface>, Unit> {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.items(listOf("复制")) { dialog: DialogInterface, which: Int ->
            if (which == 0) {
                val manager = channelItemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val data = ClipData.newPlainText("Label", channelItemView.mContent.text)
                // If the service is not a ClipboardManager, nothing is copied, but the toast still
                // shows.
                manager?.setPrimaryClip(data)
                ToastUtil.showToast("复制成功")
            }
        }
    }
}
