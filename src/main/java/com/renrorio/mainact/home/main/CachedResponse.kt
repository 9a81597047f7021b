package com.renrorio.mainact.home.main

/**
 * 预加载页面的应答：交给WebView的mime、编码、状态、原因短语、头和内容
 */
class CachedResponse(
    val mimeType: String?,
    val encoding: String?,
    val statusCode: Int,
    val reasonPhrase: String?,
    val headers: Map<String, String>?,
    val body: ByteArray?
)
