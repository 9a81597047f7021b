/*
 * Builds and holds two OkHttp clients, shared through the lazily created instance. Both clients
 * get the logging interceptor, 6-second connect, read and write timeouts, and the platform default
 * hostname check. When AppConfig.isLogOffFlag is false they also get the Stetho network
 * interceptor; otherwise proxies are turned off. Only primaryClient adds ParamsInterceptor,
 * DomainCookieJar and SslPinningUtil's setup, and only primaryClient is rebuilt by resetProxy.
 */
package com.renrorio.netclient

import android.text.TextUtils
import com.renrorio.config.AppConfig
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.net.interceptor.LoggingInterceptor
import com.renrorio.net.interceptor.ParamsInterceptor
import com.renrorio.net.util.SslPinningUtil
import com.renrorio.util.debug.developer.DebugFlags
import com.facebook.stetho.okhttp3.StethoInterceptor
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient

class HttpClientManager constructor() {
    /**
     * Only resetProxy swaps this client; callers that already hold the old object keep using it.
     */
    var primaryClient: OkHttpClient
        private set

    val secondaryClient: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()

        builder.addInterceptor(ParamsInterceptor())
        builder.addInterceptor(LoggingInterceptor())
        if (!AppConfig.isLogOffFlag) {
            builder.addNetworkInterceptor(StethoInterceptor())
        }else{
            //如果是正式版本直接禁止走代理
            builder.proxy(Proxy.NO_PROXY)
        }
        builder.connectTimeout(6000, TimeUnit.MILLISECONDS)
        builder.readTimeout(6000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(6000, TimeUnit.MILLISECONDS)
        //使用系统默认方式校验host
        builder.hostnameVerifier(HostVerifier::verifyHostname)
        builder.cookieJar(DomainCookieJar())
        // Whatever this sets on the builder is captured by build() and carried over by newBuilder
        // in resetProxy.
        SslPinningUtil.installPinnedTrust(builder)
        primaryClient = builder.build()

        val builder1 = OkHttpClient.Builder()
        builder1.addInterceptor(LoggingInterceptor())
        if (!AppConfig.isLogOffFlag) {
            builder1.addNetworkInterceptor(StethoInterceptor())
        }else{
            //如果是正式版本直接禁止走代理
            builder1.proxy(Proxy.NO_PROXY)
        }
        builder1.connectTimeout(6000, TimeUnit.MILLISECONDS)
        builder1.readTimeout(6000, TimeUnit.MILLISECONDS)
        builder1.writeTimeout(6000, TimeUnit.MILLISECONDS)
        //使用系统默认方式校验host
        builder1.hostnameVerifier(HostVerifier::verifyAllHosts)
        secondaryClient = builder1.build()
    }

    /**
     * 测试代理使用，重置OkHttp的代理对象，修改为修改的ip地址
     */
    fun resetProxy() {
        // Evicting idle pooled connections stops requests from reusing sockets opened under the
        // previous proxy; newBuilder shares this pool with the rebuilt client.
        primaryClient.connectionPool().evictAll()
        secondaryClient.connectionPool().evictAll()
        val originalBuilder = primaryClient.newBuilder()
        val ip = SharePreferencesUtil.getString(
            "#key_ip#",
            "config_preferences"
        )

        try {
            // With DebugFlags.logEnabled set, no proxy is used. Otherwise a stored ip routes
            // traffic through an HTTP proxy on port 8888, and an empty value passes null so OkHttp
            // falls back to its ProxySelector.
            if (DebugFlags.logEnabled) {
                originalBuilder.proxy(Proxy.NO_PROXY)
            } else {
                if (!TextUtils.isEmpty(ip)) {
                    originalBuilder.proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress(ip!!, 8888)))
                } else {
                    originalBuilder.proxy(null)
                }
            }

            primaryClient = originalBuilder.build()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Both functions delegate to the platform default HostnameVerifier.
     */
    private object HostVerifier {
        fun verifyHostname(s: String, sslSession: SSLSession): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
        }

        fun verifyAllHosts(s: String, sslSession: SSLSession): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
        }
    }

    companion object {
        /**
         * The client pair is created on the first read of this getter, and that same object is
         * returned on every later read.
         */
        var instance: HttpClientManager? = null
            get() {
                if (field == null) {
                    field = HttpClientManager()
                }

                return field
            }
    }
}
