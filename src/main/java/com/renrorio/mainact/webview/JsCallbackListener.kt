package com.renrorio.mainact.webview

/**
 * 页面事件回调
 */
interface JsCallbackListener {
    /**
     * 处理back事件
     */
    fun onBackPressed()

    /**
     * 页面开始加载
     */
    fun onPageStarted()

    /**
     * 页面加载完成
     */
    fun onPageFinished()

    /**
     * 加载失败时
     */
    fun onPageError(errorCode: String?, errorMessage: String?)

    /**
     * reload
     */
    fun onReload()

    /**
     * 关闭当前
     */
    fun onClose()

    /**
     * 修改标题
     */
    fun onTitleChanged(title: String?)

    /**
     * 修改url
     */
    fun onUrlChanged(url: String?)
}
