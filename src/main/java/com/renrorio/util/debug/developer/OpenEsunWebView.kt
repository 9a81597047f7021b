/*
 * Makes EsunWebViewActivity the launcher's default activity, after which IsEsunWebViewActive
 * reports true.
 */
package com.renrorio.util.debug.developer

import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webview.conponent.EsunWebViewActivity

object OpenEsunWebView : () -> Unit {
    override fun invoke() {
        RabbitLauncher.defaultActivity = EsunWebViewActivity::class.java
    }
}
