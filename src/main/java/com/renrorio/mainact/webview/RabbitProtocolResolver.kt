/*
 * Declares the handlers a host screen implements for a parsed RabbitPTInfo; each returns true when
 * it handled the action and false otherwise, while sendEvent only relays an event name. mProvider
 * holds the current resolver, which EsunJavaScriptBridge sets at construction and may replace
 * through attachResolver.
 */
package com.renrorio.mainact.webview

import com.renrorio.mainact.webactive.basic.RabbitPTInfo

/**
 * JS-原生交互接口
 */
interface RabbitProtocolResolver {

    /**
     * 处理关闭当前窗口
     * @return true表示可处理
     */
    fun handleClose(rabbitPTInfo: RabbitPTInfo?): Boolean

    /**
     * 处理重新加载页面
     * @return true表示可处理
     */
    fun handleReloadPage(rabbitPTInfo: RabbitPTInfo?): Boolean

    /**
     * 处理下载
     * @return true表示可处理
     */
    fun handleDownload(rabbitPTInfo: RabbitPTInfo?): Boolean

    /**
     * Like the other handlers, takes a possibly null RabbitPTInfo and returns whether it was
     * handled.
     */
    fun handleWeb4App(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理加载出错后的重新加载
    fun handleErrorReload(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理刷新用户信息
    fun handleRefreshUserInfo(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理菜单按钮
    fun handleMenuButton(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理充值结果
    fun handleRechargeResult(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理app4web
    fun handleApp4Web(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理返回
    fun handleBack(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理分享按钮
    fun handleShareButton(rabbitPTInfo: RabbitPTInfo?): Boolean

    /**
     * 处理刷新用户账户
     */
    fun handleRefreshUserAccount(rabbitPTInfo: RabbitPTInfo?): Boolean

    /**
     * 发送通知
     */
    fun sendEvent(eventName: String?)

    /**
     * 处理标题栏
     */
    fun handleTitleBar(rabbitPTInfo: RabbitPTInfo?): Boolean

    /**
     * 打开我的优惠
     */
    fun handleMyCoupons(rabbitPTInfo: RabbitPTInfo?): Boolean
}
