/*
 * Reads a "webconf" query parameter from http(s) URLs and turns its inner key=value list into a
 * WebViewConfiguration. getConfigFromUrl only parses. applyUrlConfig also sends each entry through
 * TriggerFactory to the title bar and web view: first the allowed preset keys, then every URL key.
 * It then freezes the merged result and stores it on the web view. Any failure gives back an empty
 * configuration or does nothing.
 */
package com.renrorio.mainact.webactive.webconfiguration;

import android.net.Uri;
import android.text.TextUtils;

import com.renrorio.mainact.webview.webconfiguration.WebViewConfiguration;
import com.renrorio.mainact.webactive.basic.BaseWebView;
import com.renrorio.util.view.titlebar.EsunTitleBar;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WebConfigParser {

    /**
     * Keys a preset configuration may carry into applyConfiguration; preset entries with other
     * keys are skipped, while keys that come from the URL are not filtered.
     */
    private static final Set<String> supportedKeys = new HashSet<String>();

    static {
        supportedKeys.add("httpDns");
        supportedKeys.add("needCache");
    }

    public static WebViewConfiguration getConfigFromUrl(String url) {
        try {
            // The prefix test also accepts "https"; a null url throws here and lands in the catch,
            // so the caller gets an empty configuration.
            if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                String configStr = uri.getQueryParameter("webconf");
                WebViewConfiguration config = parseQueryConfig(configStr);
                return config;
            } else {
                return new WebViewConfiguration();
            }
        } catch (Throwable e) { // 避免WebConfig自身的异常影响正常流程
            return new WebViewConfiguration();
        }
    }

    private static void applyConfiguration(BaseWebView webView,
            EsunTitleBar titleBar, String configString, WebViewConfiguration preConfig) {
        // 按配置项的顺序依次apply配置相应的值
        WebViewConfiguration finalConfig = new WebViewConfiguration();
        // 先应用预设配置
        if (preConfig != null) {
            // Only preset keys listed in supportedKeys reach the triggers, and URL entries
            // dispatched after them act later for the same key.
            for (Map.Entry<String, String> entry : preConfig.getEntries()) {
                String key = entry.getKey();
                if (!supportedKeys.contains(key)) {
                    continue;
                }
                String value = entry.getValue();
                TriggerFactory.INSTANCE.dispatch(key, value, titleBar, webView); // 设置
                finalConfig.put(key, value);
            }
        }

        // 再尝试应用url参数里的配置
        WebViewConfiguration urlConfig = parseQueryConfig(configString);
        for (Map.Entry<String, String> entry : urlConfig.getAllEntries()) {
            String key = entry.getKey();
            String value = entry.getValue();
            TriggerFactory.INSTANCE.dispatch(key, value, titleBar, webView); // 设置
            finalConfig.put(key, value);
        }
        // 冻结最终配置
        finalConfig.freeze();
        // The web view receives the configuration only after both passes are done, so it holds the
        // preset and URL entries together.
        webView.setWebViewConfiguration(finalConfig);
    }

    public static void applyUrlConfig(EsunTitleBar titleBar, BaseWebView webView, String url,
            WebViewConfiguration preConfig) {
        try {
            if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                String configStr = uri.getQueryParameter("webconf");
                applyConfiguration(webView, titleBar, configStr, preConfig);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 解析webconf字符串
     */
    private static WebViewConfiguration parseQueryConfig(String configString) {
        WebViewConfiguration config = new WebViewConfiguration();
        if (!TextUtils.isEmpty(configString)) {
            // Example: "a=1&b=x%20y&c&d=1=2&e=" gives a to "1" and b to "x y"; "c", "d=1=2" and
            // "e=" are dropped because splitting on "=" does not give exactly two parts.
            String[] kvStrings = configString.split("&");
            for (String kvString : kvStrings) {
                String[] kvStringEntry = kvString.split("=");
                if (kvStringEntry.length == 2) {
                    String value = URLDecoder.decode(kvStringEntry[1]);
                    config.put(kvStringEntry[0], value);
                }
            }
        }
        return config;
    }

}
