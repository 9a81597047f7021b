/*
 * Reports true only while RabbitLauncher.defaultActivity is exactly WebViewActivity, the class
 * OpenBaseWebView assigns.
 */
package com.renrorio.util.debug.developer

import com.renrorio.mainact.webactive.WebViewActivity
import com.renrorio.mainact.webactive.basic.RabbitLauncher

object IsBaseWebViewActive : () -> Boolean {
    override fun invoke(): Boolean {
        return RabbitLauncher.defaultActivity == WebViewActivity::class.java
    }
}
