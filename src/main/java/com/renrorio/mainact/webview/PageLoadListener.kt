package com.renrorio.mainact.webview

/**
 * 页面加载回调
 */
interface PageLoadListener {
    /**
     * 加载状态回调， true: 显示loading，false，隐藏loading
     */
    fun onLoadingChanged(showLoading: Boolean)

    /**
     * 重试
     */
    fun onRetry()
}
