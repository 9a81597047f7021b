/*
 * Contract for one webconf key: dispatch calls apply only when isValid accepts the raw value.
 */
package com.renrorio.mainact.webview.webconfiguration

import com.renrorio.mainact.webview.EsunWebView
import com.renrorio.util.view.titlebar.EsunTitleBar

interface TriggerAction {
    fun isValid(value: String?): Boolean

    fun apply(bar: EsunTitleBar?, webViewConfiguration: WebViewConfiguration, webView: EsunWebView, value: String?)
}
