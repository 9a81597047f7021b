/*
 * Turns the "webconf" query parameter of an http or https URL into a WebViewConfiguration. parse
 * only builds that configuration, while inject also replays each entry through TriggerBridge, then
 * freezes the result and hands it to the view. Entries from an earlier configuration are replayed
 * first, and only for keys in preApplyKeys.
 */
package com.renrorio.mainact.webview.webconfiguration

import android.net.Uri
import android.text.TextUtils
import com.renrorio.mainact.webview.EsunWebView
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.titlebar.EsunTitleBar
import java.net.URLDecoder

object ConfigurationParser {
    private val preApplyKeys = HashSet<String>()

    init {
        preApplyKeys.add("httpDns")
        preApplyKeys.add("needCache")
    }

    private fun applyConfiguration(key: String, value: String, configuration: WebViewConfiguration, view: EsunWebView, bar: EsunTitleBar?) {
        LogUtil.d(ConfigurationParser::class.java.simpleName, "applyConfiguration() enter")
        TriggerBridge.dispatch(key, value, configuration, bar, view)
    }

    @JvmStatic
    fun parse(url: String): WebViewConfiguration = try {
        if (url.startsWith("http")) {
            val uri = Uri.parse(url)
            buildConfiguration(url, uri.getQueryParameter("webconf"))
        } else {
            WebViewConfiguration(url)
        }
    } catch (thr: Throwable) {
        WebViewConfiguration(url)
    }

    private fun injectConfiguration(view: EsunWebView, bar: EsunTitleBar?, url: String, webconf: String, extension: WebViewConfiguration?) {
        val configuration = WebViewConfiguration(url)
        LogUtil.d(ConfigurationParser::class.java.simpleName, "extension =${extension?.toString()}")
        extension?.getEntries()?.forEach { entry ->
            val key = entry.key
            val value = entry.value
            if (key in preApplyKeys) {
                applyConfiguration(key, value, configuration, view, bar)
                configuration.put(key, value)
            }
        }
        // Webconf entries are dispatched after the preapplied ones. If the earlier configuration
        // had needCache=1 and webconf holds needCache=0, cache mode ends at no-cache and the
        // stored value is "0".
        val newConf = buildConfiguration(url, webconf)
        newConf.getEntryList().forEach { entry ->
            val key = entry.key
            val value = entry.value
            applyConfiguration(key, value, newConf, view, bar)
            configuration.put(key, value)
        }
        // After freezing, any further put throws. The view receives the configuration only once
        // every entry has been dispatched.
        configuration.freeze()
        view.setWebViewConfiguration(configuration)
    }

    @JvmStatic
    @JvmOverloads
    fun inject(bar: EsunTitleBar?, webView: EsunWebView, url: String, configuration: WebViewConfiguration? = null) {
        try {
            if (url.startsWith("http")) {
                val uri = Uri.parse(url)
                val webconf = uri.getQueryParameter("webconf")
                // An absent parameter leaves the view untouched, while an empty one still replays
                // the preapplied keys.
                if (webconf != null) {
                    injectConfiguration(webView, bar, url, webconf, configuration)
                }
            }
        } catch (thr: Throwable) {
            LogUtil.d(ConfigurationParser::class.java.simpleName, "injectIntoWebView() enter ignored $thr")
        }
    }

    private fun buildConfiguration(url: String, webconf: String?): WebViewConfiguration {
        val configuration = WebViewConfiguration(url)
        if (!TextUtils.isEmpty(webconf)) {
            webconf?.split("&".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                    ?.forEach { key ->
                        val keyValue = key.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // Only pairs that split into exactly two parts are kept. "title=Hi" is
                        // stored, while "a=b=c" (three parts) and "a=" (trailing empty part
                        // dropped, one left) are skipped.
                        if (2 == keyValue.size) {
                            val tmp = keyValue[0]
                            val value = URLDecoder.decode(keyValue[1], "UTF-8")
                            configuration.put(tmp, value)
                        }
                    }
        }
        return configuration
    }
}
