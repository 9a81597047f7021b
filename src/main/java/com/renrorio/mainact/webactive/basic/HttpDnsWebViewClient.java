/*
 * WebViewClient for BaseWebView pages. It shows a loading dialog when a page starts, dismisses it
 * on finish or error, and reports load time to TCAgent. It cancels SSL errors, handles tel:,
 * mesport: and a pay-URL scheme by launching activities, and otherwise defers to the view's
 * WebClientDelegate. When enabled, plain-http GET requests can be fetched through one static
 * OkHttpClient whose DNS first asks HostResolver.
 */
package com.renrorio.mainact.webactive.basic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrorio.EsunApplication;
import com.renrorio.net.util.cache.HostResolver;
import com.renrorio.util.debug.developer.DebugFlags;
import com.renrorio.util.other.AppInitializer;
import com.renrorio.util.other.AsyncTaskRunner;
import com.tendcloud.tenddata.TCAgent;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 实现httpdns的WebViewClient
 */
public class HttpDnsWebViewClient extends WebViewClient {

    /**
     * Guards the shared okHttpClient. shouldInterceptRequest holds this lock for the whole network
     * call, so intercepted requests run one at a time across all instances.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Stored lower-cased so response header names can be compared without regard to case when
     * Content-Type is skipped.
     */
    private static final String contentTypeKey = "Content-Type".toLowerCase();
    /**
     * Static, so every instance shares one client and its connection pool.
     */
    private static OkHttpClient okHttpClient = null;
    /**
     * Per instance and false by default, so interception stays off until setHttpDnsEnabled(true)
     * is called.
     */
    private boolean httpDnsEnabled = false;
    /**
     * Written in onPageStarted and read in onPageFinished. One value per client means overlapping
     * page loads overwrite each other's start time.
     */
    private long pageStartTime;

    public HttpDnsWebViewClient() {

        // Only builds the client while none exists yet. The posted task later evicts pooled
        // connections of whatever client is present once it gets the lock.
        if (okHttpClient == null) {
            AsyncTaskRunner.getInstance().post(()->{
                synchronized (lock) {
                    if (okHttpClient != null) {
                        okHttpClient.connectionPool().evictAll();
                    }
                }
            });

            synchronized (lock) {

                okHttpClient = new OkHttpClient.Builder()
                        .dns(hostname -> {
                            // An empty or null result falls back to the system resolver. Otherwise
                            // OkHttp gets a single address built from the IP literal, so it has no
                            // alternative address to retry on.
                            String ip = HostResolver.resolveIp(hostname, true, false);
                            if (TextUtils.isEmpty(ip)) {
                                return Dns.SYSTEM.lookup(hostname);
                            } else {

                                ArrayList<InetAddress> list = new ArrayList();
                                list.add(InetAddress.getByName(ip));
                                return list;
                            }
                        })
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .build();
            }
        }
    }

    public void setHttpDnsEnabled(boolean enabled){

        httpDnsEnabled = enabled;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof BaseWebView) {


            long startTime  = pageStartTime;
            String pageUrlDistinct = "";
            if (url.indexOf("?") > 0) {
                pageUrlDistinct = url.substring(0, url.indexOf("?"));
            } else {
                pageUrlDistinct = url;
            }
            long timeSpent = System.currentTimeMillis() - startTime;

            HashMap<String,String> map = new HashMap<>();
            map.put("页面打开耗时", timeSpent + "ms");
            // Both analytics events are sent only after TCAgent has been initialised; the timing
            // is still computed regardless.
            if (AppInitializer.isTcAgentInitialized()) {

                TCAgent.onEvent(EsunApplication.getContext(), "webview_loadtime", pageUrlDistinct, map);
            }
            String spentRange;
            // Bucket upper bounds are inclusive: 500 gives "500ms", 750 gives "1000ms", 2000 gives
            // "2000ms", and 2001 falls into the last bucket.
            if (timeSpent <= 500) {
                spentRange = "500ms";
            } else if (timeSpent <= 1000) {
                spentRange = "1000ms";
            } else if (timeSpent <= 2000) {
                spentRange = "2000ms";
            } else {
                spentRange = "2000ms以上";
            }
            HashMap<String, String> resultMaps = new HashMap<>();
            resultMaps.put("页面打开耗时", spentRange);
            if (AppInitializer.isTcAgentInitialized()) {

                TCAgent.onEvent(EsunApplication.getContext(), "webview_loadtime_range", pageUrlDistinct, resultMaps);
            }
            // Closes the dialog opened in onPageStarted before the delegate is told the page
            // finished.
            BaseWebView webView = (BaseWebView) view;
            webView.dismissDialog();

            BaseWebView.WebClientDelegate webClientDelegate = webView.getWebViewClientDelegate();
            if (webClientDelegate != null) {

                webClientDelegate.onPageFinished(view, url);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view instanceof BaseWebView) {

            // startTime 记录开始时间
            pageStartTime = System.currentTimeMillis();

            // The loading dialog shown here is closed by onPageFinished or onReceivedError.
            BaseWebView webView = (BaseWebView) view;
            webView.showLoadingDialog();

            BaseWebView.WebClientDelegate webClientDelegate = webView.getWebViewClientDelegate();
            if (webClientDelegate != null) {

                webClientDelegate.onPageStarted(view, url);
            }
        }
    }

    /**
     * Only this older overload is overridden. On error the dialog is closed and the error view
     * shown, but the delegate is not notified.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (view instanceof BaseWebView) {

            BaseWebView webView = (BaseWebView) view;
            webView.dismissDialog();

            webView.showErrorView();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 测试模式下可忽略证书过期错误，其余证书错误一律取消加载

        if (view instanceof BaseWebView) {
            if (DebugFlags.testModeEnabled) {
                // Only an expired certificate proceeds, and only with test mode on and trace off.
                // Every other error, and an expired one while trace is on, cancels the load.
                if (error.getPrimaryError() == SslError.SSL_EXPIRED && !DebugFlags.traceEnabled) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            } else {
                handler.cancel();
            }
        }

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        // WebResourceRequest and the status-code WebResourceResponse constructor need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0以上版本

            synchronized (lock) {

                // httpdns
                String scheme = request.getUrl().getScheme();

                // All five conditions must hold, including DebugFlags.logEnabled. https, non-GET
                // requests and a missing client go to the default WebView loading, since
                // WebResourceRequest exposes no request body.
                if (httpDnsEnabled && "http".equals(scheme) && "GET".equals(request.getMethod()) && okHttpClient != null && DebugFlags.logEnabled) {

                    String mime = "";
                    String encoding = "";

                    OkHttpClient client = okHttpClient;
                    Uri url = request.getUrl();

                    try {
                        Request.Builder builder = new Request.Builder().url(url.toString());
                        // Copies the WebView's request headers so the custom fetch sends the same
                        // headers.
                        for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }

                        Request okHttpRequest = builder.build();

                        // Synchronous call on the WebView's request thread; a connect or read
                        // stall fails after the 10 second timeouts and lands in the catch.
                        Response response = client.newCall(okHttpRequest).execute();

                        // build webResourceResponse
                        {

                            String contentType = response.header("Content-Type");
                            // Splits the media type from the charset. "text/html; charset=UTF-8"
                            // gives mime "text/html" and encoding "utf-8", while "image/png" gives
                            // mime "image/png" and encoding "". A missing header leaves mime null.
                            if (contentType == null || !contentType.contains(";")) {
                                mime = contentType;
                            } else {
                                String[] strArray = contentType.split(";");
                                mime = strArray[0];
                                for (int i = 1; i < strArray.length; i++) {
                                    String tmp = strArray[i].trim();
                                    if (tmp.toLowerCase().startsWith("charset=")) {
                                        encoding = tmp.split("=")[1].toLowerCase();
                                        break;
                                    }
                                }
                            }

                            WebResourceResponse webResourceResponse = new WebResourceResponse(
                                    mime,
                                    encoding,
                                    response.code(),
                                    response.message(),
                                    new LinkedHashMap<String, String>() {
                                        {

                                            // Content-Type is left out because it is passed above
                                            // as mime and encoding. response.header returns one
                                            // value per name, so a repeated header keeps only one
                                            // value.
                                            Set<String> keys = response.headers().names();

                                            for (String key : keys) {

                                                if (!key.toLowerCase().equals(contentTypeKey)) {
                                                    put(key, Objects.requireNonNull(response.header(key)));
                                                }
                                            }
                                        }
                                    },
                                    response.body().byteStream()
                            );
                            return webResourceResponse;
                        }
                    } catch (Throwable throwable) {

                        // Any failure, network or parsing, falls through to the default WebView
                        // loading, so the page is still fetched the normal way.
                        throwable.printStackTrace();
                    }
                }

            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself. A tel: or pay URL with no
        // matching activity is logged and still consumed.
        if (view instanceof BaseWebView && !TextUtils.isEmpty(url)) {

            BaseWebView baseWebView = (BaseWebView) view;
            // 处理拨打电话功能
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    baseWebView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // 处理mesport协议,将URL解析为RabbitPTInfo后打开
            if (url.startsWith("mesport:")) {
                // RabbitLauncher's boolean is returned unchanged, so false lets the WebView try to
                // load the mesport: URL.
                RabbitPTInfo ptInfo = UrlParseUtil.parseRabbitPTInfo(url);
                return RabbitLauncher.openProtocol(baseWebView.getContext(), ptInfo);
            }
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    baseWebView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Runs only after the built-in schemes, so the delegate cannot take over tel:,
            // mesport: or pay URLs. Anything unclaimed returns false and loads inside the WebView.
            BaseWebView.WebClientDelegate clientDelegate = baseWebView.getWebViewClientDelegate();
            if (clientDelegate != null) {
                if (clientDelegate.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }
            return false;
        } else {
            // Used for other WebView types or an empty URL.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
