/*
 * Fills an alert with the cookies for the WebView's current URL, printed one per line.
 */
package com.renrorio.debug.menu

import android.webkit.CookieManager
import android.webkit.WebView
import widget.dialog.alert.AlertDialogBuilder

internal class CookiesAlert(private val webView: WebView) : (AlertDialogBuilder) -> Unit {
    override fun invoke(rootBuilder: AlertDialogBuilder) {
        rootBuilder.setTitle("Cookies")
        // With no URL the message is "null"; a URL without cookies gives an empty message.
        rootBuilder.message(webView.url.let { if (it.isNullOrEmpty()) "null" else it!!.getCookie() ?: "" })
    }

    private fun String.getCookie(): String? =
        CookieManager.getInstance().getCookie(this)?.replace(';', '\n')
}
