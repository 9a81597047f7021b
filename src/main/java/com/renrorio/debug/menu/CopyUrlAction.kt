/*
 * Menu entry that copies the WebView's current URL to the clipboard, then calls logIfNotEmpty.
 */
package com.renrorio.debug.menu

import android.webkit.WebView
import com.renrorio.d.contact.logIfNotEmpty
import com.renrorio.util.other.AppUtil2

internal class CopyUrlAction(private val webView: WebView) : () -> Unit {
    override fun invoke() {
        AppUtil2.copyToClipboard(webView.url)
        logIfNotEmpty("已复制到剪贴板")
    }
}
