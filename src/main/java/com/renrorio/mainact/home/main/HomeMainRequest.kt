package com.renrorio.mainact.home.main

import com.renrorio.d.contact.ApiRequest
import com.renrorio.net.basic.RequestBean
import com.renrorio.netclient.RequestClient

/**
 * 首页配置（底部tab、头条、导航按钮、悬浮按钮、品牌）
 */
object HomeMainRequest {

    /**
     * 结果为原始 json 字符串，失败时回调 null
     */
    fun requestBaseInfo(client: RequestClient, callback: (String?) -> Unit) {
        val requestCall = ApiRequest<String>()
        requestCall.request = RequestBean("https://api.server.example/meappinfo/mergehome/home_loading")
        requestCall.setOnSuccess(StringCallbackAdapter(callback))
        requestCall.setOnError(ExceptionCallbackAdapter(callback))
        requestCall.execute(client, String::class.java)
    }
}
