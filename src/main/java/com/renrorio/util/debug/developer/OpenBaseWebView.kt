/*
 * Makes WebViewActivity the launcher's default activity, after which IsBaseWebViewActive reports
 * true.
 */
package com.renrorio.util.debug.developer

import com.renrorio.mainact.webactive.WebViewActivity
import com.renrorio.mainact.webactive.basic.RabbitLauncher

object OpenBaseWebView : () -> Unit {
    override fun invoke() {
        RabbitLauncher.defaultActivity = WebViewActivity::class.java
    }
}
