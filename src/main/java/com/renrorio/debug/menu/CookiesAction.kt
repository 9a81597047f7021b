package com.renrorio.debug.menu

import android.app.Activity
import android.webkit.WebView
import base.ui.dialog.alert.UrlRouter

/**
 * Opens a separate alert listing cookies for the WebView's current page.
 */
internal class CookiesAction(private val activity: Activity, private val webView: WebView) : () -> Unit {
    override fun invoke() {
        UrlRouter.alert(activity, CookiesAlert(webView)).show()
    }
}
