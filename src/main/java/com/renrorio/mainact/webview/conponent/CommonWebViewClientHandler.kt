package com.renrorio.mainact.webview.conponent

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import androidx.core.view.ViewCompat
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.mainact.webview.EsunDnsWebViewClient
import com.renrorio.util.log.LogUtil

class CommonWebViewClientHandler: EsunDnsWebViewClient.WebViewClientHandler {
    override fun onPageFinished(view: WebView?, url: String?) {

    }

    override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {

    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null) return false

        val thisView = view ?: return false
        // A view not attached to a window is left to load the URL normally.
        if (!ViewCompat.isAttachedToWindow(thisView)) return false

        if (url.startsWith("tel:")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("tel://", "tel:")))
            try { thisView.context?.startActivity(intent) } catch (e: ActivityNotFoundException) { LogUtil.d(CommonWebViewClientHandler::class.java.simpleName, "no activity for $url") }
            return true
        } else if (url.startsWith("sms:")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("sms://", "sms:")))
            thisView.context?.startActivity(intent)
            return true
        } else {
            if (url.startsWith("mesport:")) {
                // The mesport URL is parsed into a RabbitPTInfo and opened through RabbitLauncher
                // with the web view's context.
                val rabbitPTInfo = UrlParseUtil.parseRabbitPTInfo(url)
                LogUtil.d(CommonWebViewClientHandler::class.java.simpleName, "shouldOverrideUrlLoading() enter $url")
                val rabbitLauncher = RabbitLauncher
                val context = thisView.context
                rabbitLauncher.openProtocol(context, rabbitPTInfo)
                return true
            } else if (url.startsWith("weixin://wap/pay?")) {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(url)
                try { thisView.context?.startActivity(intent) } catch (e: ActivityNotFoundException) { LogUtil.d(CommonWebViewClientHandler::class.java.simpleName, "no activity for $url") }
                return true
            }
        }

        // Any scheme not matched above, http and https included, is loaded by the WebView itself.
        return false
    }
}
