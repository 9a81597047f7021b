/*
 * Reports true only while RabbitLauncher.defaultActivity is exactly EsunWebViewActivity, the class
 * OpenEsunWebView assigns.
 */
package com.renrorio.util.debug.developer

import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webview.conponent.EsunWebViewActivity

object IsEsunWebViewActive : () -> Boolean {
    override fun invoke(): Boolean {
        return RabbitLauncher.defaultActivity == EsunWebViewActivity::class.java
    }
}
