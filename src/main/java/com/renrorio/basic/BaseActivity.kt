/*
 * Base screen for the app. Swipe-back is always on, and onCreate gives the status-bar colour to
 * the swipe layout. Each activity has a lazily built RequestClient and one reusable loading
 * dialog, and onDestroy releases both before the framework teardown runs.
 */
package com.renrorio.basic

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.renrorio.esunlibrary.util.swipeback.SwipeSupportActivity
import com.renrorio.mesportstore.R
import com.renrorio.netclient.RequestClient
import com.renrorio.util.other.DialogUtil
import com.renrorio.util.view.titlebar.EsunTitleBar

/**
 * Activity基类：可滑动返回，带标题栏、网络请求客户端和加载框
 */
open class BaseActivity : SwipeSupportActivity() {

    /**
     * 页面的请求客户端，页面销毁时取消其全部请求
     */
    @get:JvmName("esunNetClient")
    val esunNetClient: RequestClient by lazy { RequestClient() }

    /**
     * JvmName renames the property getter so it does not clash with this explicit Java-style
     * getter.
     */
    fun getEsunNetClient(): RequestClient = esunNetClient

    private var mLoadingDialog: Dialog? = null

    /**
     * 布局中的标题栏（由EsunTitleBar的Tag找到）
     */
    val titleBar: EsunTitleBar
        get() = findViewById<View>(android.R.id.content).findViewWithTag(EsunTitleBar.TAG)

    override fun allowSwipeBack(): Boolean {
        return true
    }

    /**
     * 状态栏颜色
     */
    open fun getStatusBarColorRes(): Int {
        return R.color.white
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When swipeLayout is null no colour is set. An override of getStatusBarColorRes runs
        // here, inside super.onCreate.
        swipeLayout?.setStatusBarColor(ContextCompat.getColor(this, getStatusBarColorRes()))
    }

    /**
     * 显示加载框
     */
    @JvmOverloads
    fun showDialog(cancelable: Boolean = true) {
        // A finishing activity shows nothing. Otherwise one dialog is created on first use and
        // reused, and only its cancelable flag changes per call.
        if (isFinishing) return
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.createLoadingDialog(this, null)
        }
        mLoadingDialog?.let {
            it.setCancelable(cancelable)
            if (!it.isShowing) it.show()
        }
    }

    /**
     * 关闭加载框
     */
    fun dismissDialog() {
        mLoadingDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    override fun onDestroy() {
        dismissDialog()
        esunNetClient.dispose()
        super.onDestroy()
    }
}
