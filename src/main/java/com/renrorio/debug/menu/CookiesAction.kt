/*
 * Menu entry that opens an alert built by CookiesAlert for the given WebView.
 */
package com.renrorio.debug.menu

import org.jetbrains.anko.alert
import android.app.Activity
import android.webkit.WebView

internal class CookiesAction(private val activity: Activity, private val webView: WebView) : () -> Unit {
    override fun invoke() {
        activity.alert(CookiesAlert(webView)).show()
    }
}
