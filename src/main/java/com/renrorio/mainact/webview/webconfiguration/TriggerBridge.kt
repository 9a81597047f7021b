/*
 * Maps each webconf key to a TriggerAction and runs it against the web view, the title bar or the
 * hosting activity. dispatch looks the key up and ignores unknown keys. It calls apply only when
 * isValid accepts the value, so an out-of-range flag such as "2" does nothing. The actions hold no
 * state of their own and are shared by every dispatch.
 */
package com.renrorio.mainact.webview.webconfiguration

import org.jetbrains.anko.browse
import android.app.Activity
import android.view.View
import android.webkit.WebSettings
import com.renrorio.mainact.webview.EsunWebView
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.titlebar.EsunTitleBar
import java.util.Collections

object TriggerBridge {
    private val titleAction = TitleAction()
    private val cacheAction = CacheAction()
    private val titleVisibilityAction = TitleVisibilityAction()
    private val httpDnsAction = HttpDnsAction()
    private val closeAction = CloseAction()
    /**
     * Keys are matched case-sensitively, and the map is read-only once built.
     */
    private val triggerBridgeMap: Map<String, TriggerAction> = Collections.unmodifiableMap(mutableMapOf<String, TriggerAction>().apply {
        put("title", titleAction)
        put("needCache", cacheAction)
        put("hiddenTitle", titleVisibilityAction)
        put("httpDns", httpDnsAction)
        put("isOpen", closeAction)
    })

    fun dispatch(event: String, data: String, webViewConfiguration: WebViewConfiguration, bar: EsunTitleBar?, webView: EsunWebView) {
        val action = triggerBridgeMap[event]
        if (null != action) {
            if (action.isValid(data)) {
                action.apply(bar, webViewConfiguration, webView, data)
            }
        }
    }

    private class TitleAction : TriggerAction {
        /**
         * Any value, including an empty one, is accepted; a missing bar skips the update.
         */
        override fun isValid(value: String?): Boolean = true

        override fun apply(bar: EsunTitleBar?, webViewConfiguration: WebViewConfiguration, webView: EsunWebView, value: String?) {
            if (bar == null) return
            if (value != null) {
                bar.mTitleText?.text = value
            }
        }
    }

    private class CacheAction : TriggerAction {
        override fun isValid(value: String?): Boolean = "1" == value || "0" == value

        override fun apply(bar: EsunTitleBar?, webViewConfiguration: WebViewConfiguration, webView: EsunWebView, value: String?) {
            if (value == null) return
            val settings = webView.settings
            // "1" uses the normal cache rules, and "0" bypasses the cache.
            settings.cacheMode = if ("1" == value) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
        }
    }

    private class TitleVisibilityAction : TriggerAction {
        override fun isValid(value: String?): Boolean = "1" == value || "0" == value

        override fun apply(bar: EsunTitleBar?, webViewConfiguration: WebViewConfiguration, webView: EsunWebView, value: String?) {
            if (bar == null) return
            if (value == null) return
            LogUtil.d(TriggerBridge::class.java.simpleName, "titleBar  -> $value")
            // The flag is inverted: hiddenTitle=1 removes the bar from layout with GONE, and
            // hiddenTitle=0 shows it.
            bar.visibility = if ("1" == value) View.GONE else View.VISIBLE
        }
    }

    private class HttpDnsAction : TriggerAction {
        override fun isValid(value: String?): Boolean = "1" == value || "0" == value

        override fun apply(bar: EsunTitleBar?, webViewConfiguration: WebViewConfiguration, webView: EsunWebView, value: String?) {
            if (value == null) return
            // Interception is toggled only when the view has a DNS client; otherwise the flag is
            // dropped without effect.
            webView.dnsWebViewClient?.setInterceptEnabled("1" == value)
        }
    }

    private class CloseAction : TriggerAction {
        /**
         * Only "1" triggers; "0" is rejected here, so dispatch never reaches apply for it.
         */
        override fun isValid(value: String?): Boolean = "1" == value

        override fun apply(bar: EsunTitleBar?, webViewConfiguration: WebViewConfiguration, webView: EsunWebView, value: String?) {
            val context = webView.context
            if (null != context) {
                val url = webViewConfiguration.originUrl
                if (!url.isNullOrEmpty()) {
                    // Anko browse opens the original URL in another app as a new task. The hosting
                    // activity is then finished whenever the context is an Activity, because
                    // browse's result is not checked.
                    context.browse(url, true)
                    if (context is Activity) {
                        context.finish()
                    }
                }
            }
        }
    }
}
