package com.renrorio.mainact.home.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * 延迟加载布局：inflate 时才把 setResourceLayout 指定的布局加载到自身
 */
class EsunViewStub(context: Context) : FrameLayout(context) {

    private var mLayoutResource = 0
    private var mInflateListener: OnInflateListener? = null
    private var mInflated = false
    private var mInflatedFinish = false

    fun setResourceLayout(layoutResource: Int) {
        mLayoutResource = layoutResource
    }

    fun setOnInflateListener(listener: OnInflateListener?) {
        mInflateListener = listener
    }

    /**
     * 只加载一次；监听回调返回后才算加载完成
     */
    fun inflate() {
        if (mInflated) {
            return
        }
        mInflated = true
        val inflated = LayoutInflater.from(context).inflate(mLayoutResource, this, false)
        addView(inflated)
        mInflateListener?.onInflate(this, inflated)
        mInflatedFinish = true
    }

    fun hasInflated(): Boolean = mInflated

    fun hasInflatedFinish(): Boolean = mInflatedFinish

    interface OnInflateListener {
        fun onInflate(stub: EsunViewStub, inflated: View)
    }
}
