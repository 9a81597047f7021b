/*
 * Wraps each OkHttp call to log the request URL, host and body size, and to time the call. The
 * elapsed milliseconds go into two TCAgent events keyed by the URL path: one carries the raw time
 * plus the network type, and the other carries a coarse bucket. Both events are sent only after
 * TCAgent is initialized. Last, it buffers the whole response body to log its size and returns the
 * response unchanged.
 */
package com.renrorio.net.interceptor

import com.renrorio.EsunApplication
import com.renrorio.statistics.StatisticsFileWriter
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.DeviceInfoUtil
import com.tendcloud.tenddata.TCAgent
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 *
 *api请求拦截
 */
class LoggingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        LogUtil.w(
                "当前请求URL：${request.url().toString()}----" +
                        "当前URL对应host：${request.url().host()}"
        )
        val requestBody = request.body()
        if (null != requestBody) {
            LogUtil.w("EsunNet", "Url为" + request.url() + "RequestBody大小为" + requestBody.contentLength() + "-byte body)")
        } else {
            LogUtil.w("EsunNet", "RequestUrl为" + request.url() + "的RequestBody is null 无法打印结果 " + "请检测请求是否合法")
        }
        // The timing covers only chain.proceed, so it includes the interceptors later in the chain
        // and the network round trip, but not the logging above.
        val t1 = System.nanoTime()
        val response = chain.proceed(request)
        val t2 = System.nanoTime()
        val responseBody = response.body()!!
        val contentLength = responseBody.contentLength()
        val requestTime = TimeUnit.NANOSECONDS.toMillis(t2 - t1)
        LogUtil.w("EsunNet", "请求URL " + response.request().url() + " 耗费时间 (" + requestTime + "ms)")
        val responseUrl = response.request().url().toString()
        // True whenever ".com" appears nowhere in the full URL, path and query included.
        val useDNS = !responseUrl.contains(".com")
        val url = try {
            URL(responseUrl)
        } catch (e: MalformedURLException) {
            LogUtil.e(StatisticsFileWriter::class.java.simpleName, "netCostTimes() enter")
            null
        }
        if (url != null) {
            val networkStatistics = hashMapOf<String, Any>()
            val netState = "${requestTime}ms---NetWorkState:${if (DeviceInfoUtil.isWifi()) "WIFI" else DeviceInfoUtil.getNetworkType()}---UseDNS:$useDNS"
            networkStatistics["请求耗时"] = netState
            // Each range includes its upper bound: 200 ms maps to "200ms", 350 ms to "500ms" and
            // 1001 ms to "1000ms以上".
            val requestTimeType = when {
                requestTime <= 200 -> "200ms"
                requestTime <= 500 -> "500ms"
                requestTime <= 1000 -> "1000ms"
                else -> "1000ms以上"
            }
            val tagName = url.path
            if (AppInitializer.isTcAgentInitialized()) {
                TCAgent.onEvent(
                        EsunApplication.context,
                        "netrequest_cost_time",
                        tagName,
                        networkStatistics
                )
            }
            if (AppInitializer.isTcAgentInitialized()) {
                TCAgent.onEvent(
                        EsunApplication.context,
                        "netrequest_cost_time_range",
                        tagName,
                        hashMapOf<String, Any>("请求耗时" to requestTimeType)
                )
            }
        }
        val source = responseBody.source()
        // Requesting Long.MAX_VALUE bytes loads the whole body into the source's buffer without
        // consuming it, so buffer.size() reports its length and the caller can still read the
        // body.
        source.request(java.lang.Long.MAX_VALUE)
        val buffer = source.buffer()
        // A content length of -1 (unknown) still takes the size branch; only an exact 0 logs the
        // empty-body message.
        if (contentLength != 0L) LogUtil.w("EsunNet", "RequestUrl为" + request.url() + "Response Body大小为 (" + buffer.size() + "-byte)")
        else LogUtil.w("EsunNet", "URL为" + response.request().url() + "的HTTP Response Body数据为空")
        return response
    }
}
