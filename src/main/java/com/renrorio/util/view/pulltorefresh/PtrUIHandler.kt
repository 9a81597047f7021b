package com.renrorio.util.view.pulltorefresh

interface PtrUIHandler {

    /**
     * PtrDefaultHeader clears its progress to 0 and stops rotation here.
     */
    fun onUIReset(frame: PtrFrameLayout)

    /**
     * PtrDefaultHeader does nothing here.
     */
    fun onUIRefreshPrepare(frame: PtrFrameLayout)

    fun onUIRefreshBegin(frame: PtrFrameLayout)

    fun onUIRefreshComplete(frame: PtrFrameLayout)

    /**
     * 下拉回调

     * @param isUnderTouch 是否在第一个触摸点
     * @param status Header 与 处理状态
     * @param ptrIndicator 各种点记录
     */
    fun onUIPositionChange(frame: PtrFrameLayout, isUnderTouch: Boolean, status: Byte, ptrIndicator: PtrIndicator)

}
