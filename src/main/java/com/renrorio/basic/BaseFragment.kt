/*
 * Base fragment. It keeps its host only while attached and only if the host is a BaseActivity. It
 * owns a lazily built RequestClient that is disposed in onDestroy, and it finds the title bar by
 * tag in its own view, which is null before the view exists. onBackPressed and matchRabbit default
 * to false, meaning not handled.
 */
package com.renrorio.basic

import android.content.Context
import androidx.fragment.app.Fragment
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.netclient.RequestClient
import com.renrorio.util.view.titlebar.EsunTitleBar

/**
 * Fragment基类：宿主Activity、网络请求客户端和标题栏
 */
open class BaseFragment : Fragment() {

    /**
     * 宿主Activity，未附着时为null
     */
    var mActivity: BaseActivity? = null
        private set

    /**
     * 页面的请求客户端，Fragment销毁时取消其全部请求
     */
    @get:JvmName("esunNetClient")
    val esunNetClient: RequestClient by lazy { RequestClient() }

    fun getEsunNetClient(): RequestClient = esunNetClient

    /**
     * 本页布局中的标题栏（由EsunTitleBar的Tag找到）
     */
    val titleBar: EsunTitleBar?
        get() = view?.findViewWithTag(EsunTitleBar.TAG)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host of any other type leaves mActivity null rather than failing the cast.
        mActivity = context as? BaseActivity
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
    }

    override fun onDestroy() {
        esunNetClient.dispose()
        super.onDestroy()
    }

    /**
     * 返回键：处理了返回true
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * 是否由本页处理该协议：处理了返回true
     */
    open fun matchRabbit(rabbit: RabbitPTInfo): Boolean {
        return false
    }
}
