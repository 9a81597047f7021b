/*
 * Rewrites each outgoing request before it is sent. It sets JSON content headers, the session id,
 * a Data-Type marker, an optional statistics cookie and an escaped User-Agent. For plain http URLs
 * it may also replace the host with a resolved address. The original method and body carry over
 * unchanged.
 */
package com.renrorio.net.interceptor

import android.text.TextUtils
import com.renrorio.config.AppConfig
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.util.cache.HostResolver
import com.renrorio.statistics.StatisticsReporter
import com.renrorio.util.log.LogUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.net.URL

/****
 * 添加Header头拦截器
 */
class ParamsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlString = request.url().toString()
        val host = request.url().host()
        val requestBuilder = request.newBuilder()
        requestBuilder
                .header("Content-Type", "application/json")
                .header("Accept", "application/json")
                .header("APPSESSIONID", UserSession.getInstance().appSessionId)
        if (StatisticsReporter.statisticsEnabled) {
            requestBuilder.header("Cookie", "motion_id=${StatisticsReporter.getMotionId()};trace=android")
        }
        var newRequest: URL? = null
        val isHttpReq = urlString.lowercase().startsWith("http://")
        if (isHttpReq) {
            val iPAddress = HostResolver.resolve(
                    host, true, true
            )
            if (!TextUtils.isEmpty(iPAddress) && AppConfig.isLogOffFlag) {
                try {
                    val mUrl = URL(urlString)
                    newRequest = URL(mUrl.protocol, iPAddress, mUrl.port, mUrl.file)
                } catch (e: java.net.MalformedURLException) {
                    e.printStackTrace()
                }
                requestBuilder.addHeader("Host", host)
                requestBuilder.url(newRequest!!)
            }
        }
        requestBuilder.removeHeader("User-Agent")
        val agent = System.getProperty("http.agent")
        var userAgent: String? = null
        if (agent != null) {
            val builder = StringBuffer()
            for (i in 0 until agent.length) {
                val c = agent[i]
                if (c.code > 0x1F && c.code < 127)
                    builder.append(c)
                else {
                    builder.append(String.format("\\u%04x", c.code))
                }
            }
            userAgent = builder.toString()
        }
        requestBuilder.addHeader("User-Agent", userAgent + " Client/android_mesport_store")
        LogUtil.w(ParamsInterceptor::class.java.simpleName, "$")
        requestBuilder.header("Data-Type", "DT2");
        val newReq = requestBuilder
                .method(request.method(), request.body())
                .build()
        return chain.proceed(newReq)
    }
}
