/*
 * Menu entry that reloads the page shown in the WebView.
 */
package com.renrorio.debug.menu

import android.webkit.WebView

internal class ReloadAction(private val webView: WebView) : () -> Unit {
    override fun invoke() {
        webView.reload()
    }
}
