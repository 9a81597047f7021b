/*
 * Adapts WebChromeClient callbacks to WebChromeCallback and replaces null title, url and message
 * strings with "" so the callback never receives null for them. The geolocation origin and its
 * permission callback pass through unchanged and may be null.
 */
package com.renrorio.mainact.webview

import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 把WebView的页面回调（进度、标题、alert/confirm、定位请求、window.close）交给WebChromeCallback
 */
class ChromeClient(private val callback: WebChromeCallback) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        callback.onProgressChanged(newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        callback.onReceivedTitle(title ?: "")
    }

    override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        // The returned value tells WebView whether the callback handled the dialog. When it
        // returns true, the callback must confirm or cancel result itself, or the page's script
        // stays blocked.
        return callback.onJsAlert(url ?: "", message ?: "", result)
    }

    override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        return callback.onJsConfirm(url ?: "", message ?: "", result)
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        // this.callback is needed here because the parameter named callback shadows the field.
        this.callback.onGeolocationPrompt(origin, callback)
    }

    override fun onCloseWindow(window: WebView) {
        callback.onWindowClose(window)
    }
}
