/*
 * Serves a WebView's resource loads, answering some page GETs itself through one OkHttp client
 * shared by every instance, and passes page lifecycle callbacks on to a list of handlers. The
 * first instance builds the static client under the shared lock. Its DNS step asks HostResolver
 * first and falls back to system DNS. shouldInterceptRequest serves URLs listed in
 * HomeMainLoadingUtil.pendingKeys from HomeMainLoadingUtil.responseCache, or fetches them with
 * loadFromNetwork and stores them. All client use and cache access happen under the same companion
 * lock.
 */
package com.renrorio.mainact.webview

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import com.renrorio.mainact.home.main.CachedResponse
import com.renrorio.mainact.home.main.HomeMainLoadingUtil
import com.renrorio.mainact.webview.conponent.CommonWebViewClientHandler
import com.renrorio.net.util.cache.HostResolver
import com.renrorio.util.debug.developer.DebugFlags
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AsyncTaskRunner
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.util.Locale
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.TimeUnit

open class EsunDnsWebViewClient : WebViewClient() {
    /**
     * Handlers are called in list order, and a CommonWebViewClientHandler is always at index 0,
     * ahead of any handler added through addHandler.
     */
    private val handlers = LinkedList<WebViewClientHandler>()
    /**
     * Only the debug branch of shouldInterceptRequest reads this flag; the pending-key path
     * ignores it.
     */
    private var interceptEnabled = false

    fun addHandler(webViewClientHandler: WebViewClientHandler) {
        handlers.add(webViewClientHandler)
    }

    fun setInterceptEnabled(interceptEnabled: Boolean) {
        this.interceptEnabled = interceptEnabled
    }

    init {
        handlers.add(0, CommonWebViewClientHandler())
        // The client lives in the companion, so only the first instance to find it null builds
        // one, and every later instance reuses it with its connection pool and DNS setup.
        if (null == client) {
            // The reset runs first on this thread, so the client built below is the one that stays.
            resetClient()
            synchronized(lock) {
                client = OkHttpClient.Builder()
                    // resolve through the app's own host table, falling back to system DNS
                    .dns { hostname ->
                        val ip = HostResolver.resolve(hostname, true, false)
                        // An empty or null answer from HostResolver means no app-side mapping, so
                        // OkHttp gets the system lookup; otherwise it gets exactly one address
                        // parsed from the returned string.
                        if (TextUtils.isEmpty(ip)) {
                            Dns.SYSTEM.lookup(hostname)
                        } else {
                            val inetAddressList: MutableList<InetAddress> = ArrayList()
                            inetAddressList.add(InetAddress.getByName(ip))
                            inetAddressList
                        }
                    }
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build()
            }
        }
    }

    override fun onPageFinished(webView: WebView, url: String?) {
        // Callbacks for a WebView that is not attached to a window are dropped, so no handler runs
        // for a detached view.
        if (ViewCompat.isAttachedToWindow(webView)) {
            for (handler in handlers) {
                handler.onPageFinished(webView, url)
            }
        }
    }

    override fun onPageStarted(webView: WebView, url: String?, favicon: Bitmap?) {
        if (ViewCompat.isAttachedToWindow(webView)) {
            System.currentTimeMillis()
            for (handler in handlers) {
                handler.onPageStarted(webView, url, favicon)
            }
        }
    }

    override fun onReceivedError(
        webView: WebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        if (ViewCompat.isAttachedToWindow(webView)) {
            for (handler in handlers) {
                handler.onReceivedError(webView, errorCode, description, failingUrl)
            }
        }
    }

    override fun onReceivedSslError(webView: WebView, handler: SslErrorHandler?, error: SslError?) {
        // For an attached view, every TLS certificate error cancels that load; a detached view's
        // handler gets no call here.
        if (ViewCompat.isAttachedToWindow(webView)) {
            handler?.cancel()
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // The client is read once into a local so the null check and later use see the same
        // snapshot.
        val scheme = request.url.scheme
        val client = client
        var intercepted = false
        // Only http or https GET requests qualify, and only once a client exists, because
        // loadFromNetwork rebuilds the request as a body-less GET.
        if (("http" == scheme || "https" == scheme) && "GET" == request.method && null != client) {
            intercepted = true
        }
        // Interception also needs the exact URL string, fragment included, to be in pendingKeys;
        // other qualifying requests drop to the debug branch.
        if (intercepted && HomeMainLoadingUtil.pendingKeys
                .contains(request.url.toString())
        ) {
            val t = System.currentTimeMillis()
            synchronized(lock) {
                val urlKey = request.url.toString()
                var res: CachedResponse? = HomeMainLoadingUtil.responseCache[urlKey]
                // A cached hit is used only once: removing both the cache entry and the pending
                // key means the next load of this URL is no longer intercepted.
                if (null != res) {
                    HomeMainLoadingUtil.responseCache.remove(urlKey)
                    HomeMainLoadingUtil.pendingKeys.remove(urlKey)
                    LogUtil.e(
                        EsunDnsWebViewClient::class.java.simpleName,
                        "apply cache, coast = " + (System.currentTimeMillis() - t) + " ms"
                    )
                } else {
                    res = loadFromNetwork(request)
                    // On a miss the page is fetched now, and only a 200 answer is handed to
                    // saveResponse; errors and redirects go to the WebView uncached.
                    if (null != res && res.statusCode == 200) {
                        HomeMainLoadingUtil.saveResponse(urlKey, res)
                    }
                }
                if (null != res) {
                    LogUtil.e(
                        EsunDnsWebViewClient::class.java.simpleName,
                        "cache return to webview, all coast = " + (System.currentTimeMillis() - t) + " ms"
                    )
                    // A null reasonPhrase turns the whole result into null, which lets the WebView
                    // load the resource by itself.
                    return res.reasonPhrase?.let {
                        WebResourceResponse(
                            res.mimeType,
                            res.encoding,
                            res.statusCode,
                            it,
                            res.headers,
                            res.body?.let { bytes -> ByteArrayInputStream(bytes) }
                        )
                    }
                }
                // Reached when the fetch fails and returns null, so the WebView falls back to its
                // own loading.
                return super.shouldInterceptRequest(view, request)
            }
        } else { // for debug
            // Debug-only proxying needs setInterceptEnabled(true), a plain http GET and
            // DebugFlags.logEnabled; it fetches through the same client but never touches the
            // cache.
            if (interceptEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) synchronized(
                lock
            ) {
                val scheme1 = request.url.scheme
                val client1 = client
                if ("http" == scheme1 && "GET" == request.method && null != client1 && DebugFlags.logEnabled
                ) {
                    val res: CachedResponse? = loadFromNetwork(request)
                    if (null != res) {
                        return res.reasonPhrase?.let {
                            WebResourceResponse(
                                res.mimeType,
                                res.encoding,
                                res.statusCode,
                                it,
                                res.headers,
                                res.body?.let { bytes -> ByteArrayInputStream(bytes) }
                            )
                        }
                    }
                    return super.shouldInterceptRequest(view, request)
                }
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Runs the request synchronously on the calling thread while holding the shared lock. Callers
     * already hold that lock, which works because JVM monitors are reentrant. Any failure,
     * including network errors and timeouts, is logged and yields null.
     */
    private fun loadFromNetwork(request: WebResourceRequest): CachedResponse? {
        synchronized(lock) {
            var res: CachedResponse? = null
            val client = client!!
            val url = request.url
            try {
                var urlString = url.toString()
                val index = urlString.lastIndexOf("#")
                if (-1 != index) {
                    urlString = urlString.substring(0, index)
                }

                val requestHeaders: Map<String, String?> = request.requestHeaders

                val requestBuilder = Request.Builder().url(urlString)
                // The WebView's request headers are copied as they are, so cookies or user agent
                // set by the page reach the server too.
                for (key in requestHeaders.keys) {
                    requestBuilder.addHeader(key, requestHeaders[key])
                }

                val executed = client.newCall(requestBuilder.build()).execute()

                var mime = executed.header("Content-Type")
                var encoding = ""
                // A Content-Type such as "text/html; charset=UTF-8" splits into mime "text/html"
                // and encoding "utf-8". Without a ';' the header stays whole and encoding stays
                // empty.
                if (null != mime && mime.contains(";")) {
                    val p = mime.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                    val pv = p.toTypedArray()
                    mime = pv[0]
                    for (i in 1 until pv.size) {
                        val e = pv[i].trim { it <= ' ' }
                        if (e.lowercase(Locale.ROOT)
                                .startsWith("charset=")
                        ) {
                            encoding = e.split("=")[1].lowercase(Locale.ROOT)
                            break
                        }
                    }
                }

                val statusCode = executed.code()
                var reasonPhrase = executed.message()
                val headers: MutableMap<String, String> = headersToMap(executed)
                // The whole body is read into memory so it can be cached and replayed as a fresh
                // ByteArrayInputStream each time.
                val bytes = executed.body()!!.byteStream().readBytes()

                // WebResourceResponse rejects an empty reason phrase, and HTTP/2 responses carry
                // none, so a 200 gets "OK".
                if (statusCode == 200 && TextUtils.isEmpty(reasonPhrase)) {
                    reasonPhrase = "OK"
                }

                res = CachedResponse(mime, encoding, statusCode, reasonPhrase, headers, bytes)
            } catch (t: Throwable) {
                LogUtil.e("HomeMainLoadingUtil", "err urlKey=" + request.url)
                t.printStackTrace()
            }

            return res
        }
    }

    /**
     * Builds the header map passed to WebResourceResponse, in server order. For a name sent more
     * than once, only the last value is kept.
     */
    private fun headersToMap(executed: Response): MutableMap<String, String> {
        val headers: MutableMap<String, String> = LinkedHashMap()
        val names = executed.headers().names()
        for (key in names) {
            // Content-Type is left out because its parts already travel as the separate mime and
            // encoding fields.
            if (key.lowercase(Locale.ROOT) == CONTENT_TYPE_KEY) {
                continue
            }
            headers[key] = executed.header(key)!!
        }
        return headers
    }

    /**
     * The first handler that returns true claims the URL and stops the loop; if none claims it,
     * the WebView loads the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        for (handler in handlers) {
            if (handler.shouldOverrideUrlLoading(view, url)) {
                return true
            }
        }
        return false
    }

    /**
     * Receives the forwarded lifecycle callbacks; every method is required, and only
     * shouldOverrideUrlLoading can change the WebView's behaviour.
     */
    interface WebViewClientHandler {
        fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?)
        fun onReceivedError(
            webView: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        )

        fun onPageFinished(webView: WebView?, url: String?)
        fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean
    }

    companion object {
        private val CONTENT_TYPE_KEY = "Content-Type".lowercase(Locale.ROOT)
        private var client: OkHttpClient? = null
        /**
         * A zero-length array used only as the monitor object that guards the client and the
         * HomeMainLoadingUtil cache access.
         */
        private val lock = ByteArray(0)

        /**
         * Evicts pooled connections before dropping the client, so idle sockets of the old client
         * are closed and not simply left to expire.
         */
        private fun resetClient() {
            synchronized(lock) {
                if (null != client) {
                    client!!.connectionPool()?.evictAll()
                }
                client = null
            }
        }

    }
}
