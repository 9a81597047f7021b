/*
 * Hosts a stack of web pages in one fragment, each a BaseWebView wrapped in an
 * AppCompatSwipeLayout added to the FrameLayout mHost, with the top child treated as the current
 * page. loadUrl either reuses the visible web view on top or pushes a new layout. It then attaches
 * a SwipeVisibilityListener that reveals the page below during a swipe and tears the swiped page
 * down afterwards. Most public methods forward to the web view on top and return null when there
 * is none. The host activity may use its own swipe-back only while at most one layout is stacked.
 */
package com.renrorio.mainact.webactive

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.swipeback.AppCompatSwipeLayout
import com.renrorio.esunlibrary.util.swipeback.SwipeSupportActivity
import com.renrorio.mainact.webactive.basic.BaseWebView
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webactive.basic.WebBridgeCallback
import com.renrorio.mainact.webactive.webconfiguration.WebConfigParser
import com.renrorio.mainact.webview.webconfiguration.WebViewConfiguration
import com.renrorio.net.basic.BaseBean
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.titlebar.EsunTitleBar

import java.lang.ref.WeakReference

class SwipeBackWebFragment : BaseFragment() {

    private var mWebViewActionListener: WebBridgeCallback? = null
    private var mProgressBar: ProgressBar? = null
    private var mTitleBar: EsunTitleBar? = null
    private var mWebViewConfiguration: WebViewConfiguration? = null

    /**
     * Created in onCreateView; every child must be an AppCompatSwipeLayout, since the lookup
     * helpers cast each child. It is internal so SwipeVisibilityListener can remove a finished
     * layout.
     */
    internal lateinit var mHost: ViewGroup
    /**
     * Holds a URL requested before the fragment was added; onCreateView replays it, and reload
     * falls back to it for cookie syncing.
     */
    private var mEnterUrl: String? = null

    fun loadUrl(url: String?) {
        // Before the fragment is added there is no host to load into, so the URL is only
        // remembered, and a later call replaces it.
        if (!isAdded) {
            mEnterUrl = url
            return
        }
        if (url.isNullOrEmpty()) return

        LogUtil.e("BaseWebView", "loadUrl $url")

        val layout = AppCompatSwipeLayout(mActivity!!, 0)
        var web = findCurrentVisibleWebView()
        // Reuses the web view on top if it is visible; otherwise builds a new one and stacks its
        // layout above the others. attach must have run first, because the progress bar and bridge
        // callback are asserted non-null here.
        if (web == null) {
            web = BaseWebView(mActivity!!, mProgressBar!!).apply {
                setWebViewActionListener(mWebViewActionListener!!)
                setWebViewListener(FragmentWebClientDelegate(this@SwipeBackWebFragment))
                setHasHorizontalView(true)
                hasHorizontalView = true
            }
            layout.addView(web,LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            mHost.addView(layout)
        }

        realLoadUrl(web, url)
        // The layout just below the top, if visible, goes to the swipe listener so it can be shown
        // while the top page is dragged away.
        val previousLayout = findLastVisibleSwipeLayout()
        layout.swipable = false
        notifyWebViewCountChanged()
        layout.addSwipeListener(SwipeVisibilityListener(previousLayout, this, layout, web))
    }


    /**
     * Applies the URL's configuration to the title bar and web view before preparing and starting
     * the load.
     */
    private fun realLoadUrl(webView: BaseWebView, url: String) {
        WebConfigParser.applyUrlConfig(mTitleBar, webView, url, mWebViewConfiguration)
        webView.prepareUrl(url)
        webView.loadUrl(url)
    }

    /**
     * Scans from the top child down and returns the first visible layout, or null when none is
     * visible.
     */
    private fun findCurrentVisibleSwipableLayout(): AppCompatSwipeLayout? {
        for (i in mHost.childCount - 1 downTo 0) {
            val v = mHost.getChildAt(i)
            val layout = v as AppCompatSwipeLayout
            if (layout.visibility == View.VISIBLE) {
                return layout
            }
        }

        return null
    }

    /**
     * Only the top child of mHost is checked: its first child must be a visible BaseWebView, or
     * null is returned even if a lower page is visible.
     */
    private fun findCurrentVisibleWebView(): BaseWebView? {
        // mHost is only set once the view has been created
        if (::mHost.isInitialized) {
            var v = mHost.getChildAt(mHost.childCount - 1)
            if (v is ViewGroup && v.childCount > 0) {
                v = v.getChildAt(0)
                if (v is BaseWebView && v.visibility == View.VISIBLE) {
                    return v
                }

            }
        }
        return null
    }

    /**
     * Returns the layout second from the top, and only when it is visible; with zero or one child
     * there is nothing below. With three stacked layouts, this looks at index 1.
     */
    private fun findLastVisibleSwipeLayout(): AppCompatSwipeLayout? {
        if (!::mHost.isInitialized) {
            return null
        }
        if (mHost.childCount <= 1) {
            return null
        }

        val v = mHost.getChildAt(mHost.childCount - 2)
        val layout = v as AppCompatSwipeLayout
        return if (layout.visibility == View.VISIBLE) {
            layout
        } else null
    }

    fun processLoginSuccess(intent: Intent?) = findCurrentVisibleWebView()?.onLoginResult(intent)

    /**
     * With two stacked layouts, count is 2, so the activity's swipe-back is turned off until one
     * is removed. mHost must be initialized before this runs.
     */
    fun notifyWebViewCountChanged() {
        val count = mHost.childCount
        (mActivity as? SwipeSupportActivity)?.setSwipable(count <= 1)
    }

    /**
     * This and the forwarding methods below act on the web view on top and return null when there
     * is none.
     */
    fun handlerRabbitProtoclData(rabbitPTInfo: RabbitPTInfo, titleBarView: ViewGroup, tvTitle: TextView, ivMenu: ImageView, shareView: View, ivBack: ImageView) =
            findCurrentVisibleWebView()?.applyRabbitAction(rabbitPTInfo, titleBarView, tvTitle, ivMenu, shareView, ivBack)

    fun callWebViewDataChange() = findCurrentVisibleWebView()?.notifyDataChanged()

    fun callWebViewTitleClick() = findCurrentVisibleWebView()?.notifyTitleClicked()

    fun callWebviewMenuClick() = findCurrentVisibleWebView()?.notifyMenuClicked()

    fun callWebviewShare() = findCurrentVisibleWebView()?.notifyShareClicked()

    fun copyBackForwardList() = findCurrentVisibleWebView()?.copyBackForwardList()

    fun showShareDialog(convertData: String) = findCurrentVisibleWebView()?.showShareDialog(convertData)

    /**
     * Passes jsonStr to the page as a "fastrecharge" event.
     */
    fun notifyWebDataChanged(jsonStr: String?) = findCurrentVisibleWebView()?.sendWeb4AppEvent("fastrecharge", jsonStr)

    fun setExtensionWebConfiguration(webConfiguration: WebViewConfiguration?) {
        this.mWebViewConfiguration = webConfiguration
    }

    fun showPayDialog(bean: BaseBean) = findCurrentVisibleWebView()?.let {
    }

    fun sendAsychApp4WebData(rabbit: String, data: String) {
        findCurrentVisibleWebView()?.sendApp4WebEvent(rabbit, data)
    }

    fun reload() {
        findCurrentVisibleWebView()?.let {
            // mEnterUrl is only set when loadUrl runs before the fragment is added; if it is still
            // null here the page's current URL is used instead.
            (mEnterUrl ?: it.url)?.let { url -> it.syncCookies(url) }
            // Cookies for the chosen URL are synced first, then the page reloads.
            it.reload()
        }
    }

    /**
     * Steps back in the top page's history when it has one; otherwise dismisses the topmost
     * visible layout. Nothing happens when canGoBack is false.
     */
    fun goBack(){
        if (canGoBack()){
            findCurrentVisibleWebView()!!.run {
               if (canGoBack()) {
                   goBack()
               }else {
                   //在没有回退的情况下，关闭掉此web view
                   findCurrentVisibleSwipableLayout()?.dismiss()
               }
            }
        }
    }

    /**
     * True when the top page has history or more than one layout is stacked; throws if called
     * before onCreateView, since mHost is lateinit.
     */
    fun canGoBack():Boolean = findCurrentVisibleWebView()?.canGoBack() == true || mHost.childCount > 1
    fun clearCache(includeDiskFiles:Boolean) = findCurrentVisibleWebView()?.clearCache(includeDiskFiles)
    /**
     * Returns "URL:<url>  WebConfiguration:<config>" for the top page, or null without one.
     */
    fun dump():String?{
        findCurrentVisibleWebView()?.let {
            return StringBuilder("URL:")
                .append(it.url)
                .append("  ")
                .append("WebConfiguration:")
                .append(it.webViewConfiguration.toString()).toString()
        }
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without an activity no view is created, and mHost stays uninitialized.
        if (mActivity ==  null) return null
        mHost = FrameLayout(mActivity!!).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Replays a URL that arrived before the fragment was added; loadUrl ignores a null or
        // empty one.
        loadUrl(mEnterUrl)
        return mHost
    }

    override fun onDestroy() {
        super.onDestroy()
        var layout: AppCompatSwipeLayout
        // Each pass takes the topmost visible layout; if its first child is a BaseWebView, the
        // layout is emptied, the web view destroyed and the layout removed, so the next pass
        // reaches the layout below. The method returns when no visible layout is left, and the
        // loop ends when a first child is not a BaseWebView.
        do {
            layout = findCurrentVisibleSwipableLayout() ?: return
            val child = layout.getChildAt(0)
        } while (child is BaseWebView && layout.run {
                    removeAllViews()
                    child.destroy()
                    mHost.removeView(this)
                    true
                })
    }

    /**
     * Must run before the first page is created: loadUrl asserts that the progress bar and bridge
     * callback are set, and the title bar feeds the URL configuration.
     */
    fun attach(titleBar: EsunTitleBar, progressBar: ProgressBar, webViewActionListener: WebBridgeCallback) {
        this.mTitleBar = titleBar
        this.mProgressBar = progressBar
        this.mWebViewActionListener = webViewActionListener
    }



    /**
     * Holds the fragment through a WeakReference, so the web view's delegate does not keep it
     * reachable; callbacks do nothing once it is collected.
     */
    private class FragmentWebClientDelegate(owner: SwipeBackWebFragment) : BaseWebView.WebClientDelegate {

        private val ownerRef = WeakReference<SwipeBackWebFragment>(owner)

        override fun onPageStarted(view: WebView, url: String) {

        }

        /**
         * After each page finishes, a SwipeSupportActivity host is asked to dump its info.
         */
        override fun onPageFinished(view: WebView, url: String) {
            val owner = ownerRef.get()
            owner?.run {
                (owner.mActivity as? SwipeSupportActivity)?.requestDumpActivityInfo()
            }
        }

        /**
         * Only navigations whose hit test type is not UNKNOWN_TYPE may open a new window;
         * returning false keeps the load in the current web view.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val ht: WebView.HitTestResult = view.hitTestResult
            if (ht.type != WebView.HitTestResult.UNKNOWN_TYPE) {

                val owner = ownerRef.get()
                owner?.run {
                    // With no visible web view, the load stays in place.
                    val webView = owner.findCurrentVisibleWebView() ?: return false
                    if ("0" == webView.webViewConfiguration.get("isNewWindow")) {
                        // 明确标识未非独立窗口
                        return false
                    }
                    // url可能也有其它配置
                    val config = WebConfigParser.getUrlConfiguration(url)
                    val noNewWindow = config["noNewWindow"]
                    if ("1" == noNewWindow) {
                        // 不开启新窗口
                        return false
                    }

                    // Reached only when neither isNewWindow "0" nor noNewWindow "1" applies. The
                    // URL opens in a new WebViewActivity carrying the current configuration, and
                    // returning true stops this web view from loading it.
                    val context = webView.context
                    WebViewActivity.startWebViewActivity(context, url, webView.webViewConfiguration)
                    return true
                }
            }

            return false
        }
    }

}
