/*
 * openUrl parses the url with UrlParseUtil, asks RabbitLauncher for an Intent and passes it to
 * starter. The caller therefore decides how the Intent is started.
 */
package com.renrorio.router

import android.content.Context
import android.content.Intent
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.UrlParseUtil

/**
 * 按地址（mesport协议或网页）打开页面：页面的Intent交给starter启动
 */
object UrlRouter {

    /**
     * 地址无效或无对应页面时返回false，starter不被调用
     */
    @JvmStatic
    fun openUrl(url: String?, context: Context, starter: (Intent) -> Unit): Boolean {
        val intent = RabbitLauncher.createIntent(context, UrlParseUtil.parseRabbitPTInfo(url)) ?: return false
        starter(intent)
        return true
    }
}
