/*
 * Takes a login callback from page JavaScript, logs its params, and passes them to the provider's
 * finishWithAuthCode, which can end the hosting activity.
 */
package com.renrorio.mainact.webview

import android.webkit.JavascriptInterface
import com.renrorio.util.log.LogUtil

class JsLoginBridge constructor(private val javaScriptBridge: EsunJavaScriptBridge) {

    @JavascriptInterface
    fun dologin(params: String?) {
        LogUtil.e("PhoneLoginAndRegisterPresenter", "500登录回调的params$params")
        javaScriptBridge.mProvider.finishWithAuthCode(params)
    }
}
