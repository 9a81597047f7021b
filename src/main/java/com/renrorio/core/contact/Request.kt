/*
 * Because T is reified, T::class.java reaches execute at each call site, so callers never pass the
 * response class by hand.
 */
package com.renrorio.core.contact

import com.renrorio.d.contact.ApiRequest
import com.renrorio.netclient.RequestClient

/**
 * 以 ApiRequest 描述一次请求（request、回调）并由本 RequestClient 发出，响应解析为 T
 */
inline fun <reified T> RequestClient.request(init: ApiRequest<T>.() -> Unit) {
    val apiRequest = ApiRequest<T>()
    apiRequest.init()
    apiRequest.execute(this, T::class.java)
}
