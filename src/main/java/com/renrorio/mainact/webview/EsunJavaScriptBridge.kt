/*
 * Owns the JavaScript bridge for one EsunWebView: on construction it registers JsLoginBridge as
 * AndroidLogin and EsAppJsBridge as EsApp, and attaches the resolver to its
 * WebViewJsActionProvider. The injected objects write jsReady and requestThread from JavaScript
 * threads, so both are volatile, and events reach the page only after jsReady is set.
 */
package com.renrorio.mainact.webview

import android.annotation.SuppressLint
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2

@SuppressLint("AddJavascriptInterface")
class EsunJavaScriptBridge(webView: EsunWebView, rabbitProtocolResolver: RabbitProtocolResolver) {

    /**
     * Thread currently blocked in a location request; locationReqCallBack interrupts it to end the
     * wait.
     */
    @Volatile
    internal var requestThread: Thread? = null

    //js是否加载完成
    @Volatile
    internal var jsReady = false

    //用来辅助实现js的方法
    val mProvider = WebViewJsActionProvider(this, webView)

    /**
     * 定位请求结束后中断正在等待定位结果的thread
     */
    val locationReqCallBack: () -> Unit = {
        LogUtil.d("${EsunJavaScriptBridge::class.java.simpleName}", "location currentThread = $requestThread")
        requestThread?.interrupt()
    }

    init {
        LogUtil.d("${EsunWebView::class.java.simpleName}", "initJavaScriptInterface() enter ")
        webView.addJavascriptInterface(JsLoginBridge(this), "AndroidLogin")
        webView.addJavascriptInterface(EsAppJsBridge(this, webView), "EsApp")
        mProvider.rabbitProtocolResolver = rabbitProtocolResolver
    }

    fun evaluateJs(methodStr: String) {
        // The try/catch wrapper means a script error in the page is discarded silently.
        mProvider.loadUrl("javascript:try{$methodStr}catch(ignored){}")
    }

    /**
     * 处理登录成功或失败的结果
     * @param result true为登录成功，否则为false
     */
    fun notifyLoginResult(result: Boolean) {
        triggerJsEvent("loginsuccess", result.toString())
        mProvider.onLoginResult(result)
    }

    fun releaseProvider() {
        mProvider.onLogoutSuccess()
    }

    /**
     * 更新RabbitProtocolResolver实例
     */
    fun attachResolver(rabbitProtocolResolver: RabbitProtocolResolver) {
        mProvider.rabbitProtocolResolver = rabbitProtocolResolver
    }

    /**
     * 触发js中的事件
     */
    fun triggerJsEvent(event: String? = null, info: String? = null): Boolean {
        LogUtil.d("${EsunJavaScriptBridge::class.java.simpleName}", "triggerJsEvent() enter${this.jsReady}")
        if (jsReady) {
            // Both arguments are escaped and quoted, so event a'b becomes 'a\'b'; when jsReady is
            // false nothing is evaluated and the false return tells the caller the event was
            // dropped.
            evaluateJs("window.EsApp._trigger(${"'"}${escapeJsString(event)}${"'"}${","}${"'"}${escapeJsString(info)}${"'"}${")"}")
        }
        return jsReady
    }

    // 转义后放入js单引号字符串
    private fun escapeJsString(value: String?): String =
            (value ?: "").replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    /**
     * sInitJsFunction is read from the android.js asset once, when the companion is first used.
     */
    companion object {
        /**
         * 注入页面的js
         */
        val sInitJsFunction: String = AppUtil2.readAssetText("android.js")
    }
}
