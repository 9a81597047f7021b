/*
 * Declares the page events a host receives from a WebView's chrome: loading progress, the page
 * title, JavaScript alert and confirm dialogs, geolocation prompts and window.close requests.
 */
package com.renrorio.mainact.webview

import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.WebView

interface WebChromeCallback {
    //网页加载进度更新
    fun onProgressChanged(newProgress: Int)

    // 获取到页面标题
    fun onReceivedTitle(title: String)

    // 处理alert弹出框，html 弹框的一种方式
    fun onJsAlert(url: String, message: String, result: JsResult): Boolean

    // 处理confirm弹出框，html 弹框的一种方式
    fun onJsConfirm(url: String, message: String, result: JsResult): Boolean

    // 当WebView进行位置请求时的回调
    fun onGeolocationPrompt(origin: String?, callback: GeolocationPermissions.Callback?)

    // 当WebView 调用window.close() 来关闭自己时的回调
    fun onWindowClose(window: WebView)
}
