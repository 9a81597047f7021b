/*
 * Turns a link string into the RabbitPTInfo that UrlRouter hands to RabbitLauncher. isMesportUrl
 * is a quick scheme check. parseRabbitPTInfo fills the action type, the parameters and the
 * validity flags.
 */
package com.renrorio.mainact.webactive.basic

import android.net.Uri
import android.text.TextUtils

/**
 * 把mesport协议或网页地址解析为RabbitPTInfo
 *
 * mesport://action?key=value：actionType为action，参数放入paramMap
 * http(s)网页：actionType为webview，paramMap["url"]为该网址
 */
object UrlParseUtil {

    private const val SCHEME_MESPORT = "mesport"

    @JvmStatic
    fun isMesportUrl(url: String?): Boolean {
        return !TextUtils.isEmpty(url) && SCHEME_MESPORT.equals(Uri.parse(url).scheme, ignoreCase = true)
    }

    @JvmStatic
    fun parseRabbitPTInfo(url: String?): RabbitPTInfo {
        val info = RabbitPTInfo()
        // Empty input returns the info exactly as its constructor built it.
        if (TextUtils.isEmpty(url)) return info
        val uri = Uri.parse(url!!.trim())
        // Lowercasing lets "HTTPS" match. Any other scheme, or none at all as in a relative path,
        // matches no branch and returns the info untouched.
        when (uri.scheme?.lowercase()) {
            SCHEME_MESPORT -> {
                info.actionType = uri.host
                // Android's Uri throws on queryParameterNames for an opaque uri such as
                // "mesport:pay", so such a link keeps an empty paramMap.
                if (uri.isHierarchical) {
                    for (key in uri.queryParameterNames) {
                        info.paramMap[key] = uri.getQueryParameter(key)
                    }
                }
                info.setAction(true)
                info.setProtocolValide(!TextUtils.isEmpty(info.actionType))
            }
            "http", "https" -> {
                info.actionType = "webview"
                // The trimmed original text is stored, not a re-encoded form of uri.
                info.paramMap["url"] = url.trim()
                info.setProtocolValide(true)
            }
        }
        return info
    }
}
