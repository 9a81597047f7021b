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
     * 处理登出
     * @return true表示可处理
     */
    fun handleLogout(rabbitPTInfo: RabbitPTInfo?): Boolean

    /**
     * 处理openPage
     * @return true表示可处理
     */
    fun handleOpenPage(rabbitPTInfo: RabbitPTInfo?): Boolean

    fun handleShare2(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理定位
    fun handleLocation(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理支付
    fun handlePay(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理扫一扫
    fun handleScan(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理拍照
    fun handleCamera(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理拨打电话
    fun handleCall(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理返回
    fun handleBack(rabbitPTInfo: RabbitPTInfo?): Boolean

    //处理设置
    fun handleSetting(rabbitPTInfo: RabbitPTInfo?): Boolean

    /**
     * 处理重新加载
     */
    fun handleRefresh(rabbitPTInfo: RabbitPTInfo?): Boolean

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
