/*
 * Puts a full-size failure overlay over an EsunWebView. The overlay is inflated hidden and added
 * as the view's last child so it draws on top of the page. showError picks its text and image from
 * the device's network state and makes it visible. A tap anywhere on the overlay reloads the page
 * and hides the overlay again.
 */
package com.renrorio.mainact.webview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mesportstore.R
import com.renrorio.util.other.DeviceInfoUtil

class WebViewErrorView constructor(context: Context, webView: EsunWebView) {

    private val webView: WebView = webView
    private lateinit var mErrorTv: TextView
    private lateinit var mErrorImage: ImageView
    private val errorView: View

    /**
     * The overlay is hidden right away, not after the reload finishes, so a reload that fails
     * again needs another showError call.
     */
    private fun onRetryClicked(v: View) {
        webView.reload()
        errorView.visibility = View.GONE
    }

    fun showError() {
        // With a network connection, the failure is treated as a page load failure. Without one,
        // the overlay shows the no-network text and image.
        val isWifiConnect = DeviceInfoUtil.isNetworkConnected()
        if (isWifiConnect) {
            mErrorTv.text = "加载失败"
            val imageParams = mErrorImage.layoutParams
            imageParams.width = getDp2Px(140)
            imageParams.height = getDp2Px(115)
            mErrorImage.layoutParams = imageParams
            mErrorImage.setImageResource(R.drawable.load_failed)
        } else {
            mErrorTv.text = "无网络"
            val imageParams = mErrorImage.layoutParams
            imageParams.width = getDp2Px(118)
            imageParams.height = getDp2Px(137)
            mErrorImage.layoutParams = imageParams
            mErrorImage.setImageResource(R.drawable.network_error)
        }
        errorView.visibility = View.VISIBLE
    }

    init {
        val root = View.inflate(context, R.layout.webview_loaderror_view, null)
        // -1 is MATCH_PARENT for both sides, so the overlay covers the whole WebView.
        root.layoutParams = ViewGroup.LayoutParams(-1, -1)
        mErrorTv = root.findViewById<View>(R.id.error_text) as TextView
        mErrorImage = root.findViewById<View>(R.id.error_ico) as ImageView
        root.setOnClickListener { v -> onRetryClicked(v) }
        root.visibility = View.GONE
        errorView = root
        // Adding at index childCount places the overlay after the page's other children, so it is
        // drawn above them.
        webView.addView(errorView, webView.childCount)
    }
}
