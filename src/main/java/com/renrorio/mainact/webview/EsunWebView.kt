/*
 * Wraps the platform WebView for in-app pages. The init block wires a JavaScript bridge, an error
 * view, a page-load handler and a JS event sender, then applies settings and writes session
 * cookies for five domains. Page actions go through a RabbitProtocolResolver, whose default
 * reloads, goes back, and uses horizontal-view bands reported by the page to decide whether the
 * parent may intercept touches. Touches are also reported to a nested-scrolling parent.
 * onTouchEvent and the resolver share the last raw touch position. The web client must be an
 * EsunDnsWebViewClient, because configureSettings needs it stored in dnsWebViewClient before
 * attaching the page handler.
 */
package com.renrorio.mainact.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewManager
import android.view.ViewParent
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

import com.alibaba.fastjson.JSON
import com.renrorio.esunlibrary.util.swipeback.Dumpable
import com.renrorio.mainact.personnal.login.LoginControlManager
import com.renrorio.mainact.personnal.login2.AutoLoginUtil
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webactive.basic.WebHorizontalViewLocation
import com.renrorio.mainact.webview.webconfiguration.WebViewConfiguration
import com.renrorio.net.util.CommonCookieParams
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.ViewCacheHolder

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Acts as both a Dumpable, giving a one-line text state, and a NestedScrollingChild, whose calls
 * go through a lazily created helper.
 */
class EsunWebView : WebView, Dumpable, NestedScrollingChild {
    private var loginStateReceiver: PageLoadListener? = null
    /**
     * Built in init with this view and a default WebViewRabbitResolver; eventSender and
     * LogoutStateReceiver push events and login results through it.
     */
    internal var mJavaScriptBridge: EsunJavaScriptBridge
    /**
     * Error view shown when a load error is reported and when updateToolbar is called.
     */
    private val webToolbar: WebViewErrorView
    private val clientHandler: EsunDnsWebViewClient.WebViewClientHandler
    val eventSender: JsCallbackListener
    /**
     * Raw screen coordinates of the latest DOWN or MOVE. MOVE computes scroll deltas from them,
     * and the resolver reads lastRawY to test horizontal-view bands.
     */
    private var lastRawX: Float = 0.toFloat()
    private var lastRawY: Float = 0.toFloat()
    /**
     * Assigned by setWebViewClient whenever a client is installed; the internal setter also lets
     * package code change it without installing a client.
     */
    var dnsWebViewClient: EsunDnsWebViewClient? = null
        internal set
    /**
     * Null until set, or until getWebViewConfiguration first creates the frozen default.
     */
    private var webViewConfiguration: WebViewConfiguration? = null

    private var scrollChildHelper: NestedScrollingChildHelper? = null

    /**
     * Checks for a receiver without creating one, unlike getLoginStateReceiver.
     */
    val hasLoginStateReceiver: Boolean
        get() = loginStateReceiver != null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    /**
     * Runs for both constructors after the super constructor. Order matters: clientHandler must
     * exist before configureSettings adds it to the client, and the bridge must exist before any
     * eventSender callback can fire.
     */
    init {
        LogUtil.d(EsunWebView::class.java.simpleName, "init() ")
        // Goes through the lazy nestedScrollChildHelper getter, because scrollChildHelper is still
        // null at this point.
        setNestedScrollingEnabled(true)
        isHorizontalScrollBarEnabled = false
        mJavaScriptBridge = EsunJavaScriptBridge(this, WebViewRabbitResolver(this))
        webToolbar = WebViewErrorView(context, this)
        // Records the start URL of each page and shows the error view on load errors.
        clientHandler = object : EsunDnsWebViewClient.WebViewClientHandler {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                mStartUrl = url
            }

            override fun onPageFinished(view: WebView?, url: String?) {
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                webToolbar.showError()
            }

            // Answers true for any URL whose scheme is not http or https, such as a tel: URL, and
            // false for an https URL or a null URL.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return false
                return !(url.startsWith("https://") || url.startsWith("http://"))
            }
        }
        // Public so the page host can report lifecycle and UI events. Each callback triggers one
        // fixed JS event name, passing the title, URL or error message as payload where there is
        // one. For errors, the code is appended to the event name, so code 404 gives app4web404.
        eventSender = object : JsCallbackListener {
            override fun onPageStarted() {
                mJavaScriptBridge.triggerJsEvent("show")
            }

            override fun onPageFinished() {
                mJavaScriptBridge.triggerJsEvent("titleclicked")
            }

            override fun onReload() {
                mJavaScriptBridge.triggerJsEvent("hide")
            }

            override fun onTitleChanged(title: String?) {
                mJavaScriptBridge.triggerJsEvent("web4appshare", title)
            }

            override fun onUrlChanged(url: String?) {
                mJavaScriptBridge.triggerJsEvent("contact", url)
            }

            override fun onPageError(errorCode: String?, errorMessage: String?) {
                mJavaScriptBridge.triggerJsEvent("app4web$errorCode", errorMessage)
            }

            override fun onBackPressed() {
                mJavaScriptBridge.triggerJsEvent("menubtnclicked")
            }

            override fun onClose() {
                LogUtil.d(EsunWebView::class.java.simpleName, "onShareClick() enter")
                mJavaScriptBridge.triggerJsEvent("sharebtnclicked")
            }
        }
        // Settings and cookies are applied once here. syncCookies is public so it can be run again
        // after the session changes.
        configureSettings()
        syncCookies()
    }

    companion object {

        /**
         * Does nothing when the view has no parent. It is called with false to hand touch
         * interception back to the parent.
         */
        private fun requestParentDisallowIntercept(webView: EsunWebView, disallowIntercept: Boolean) {
            val parent = webView.parent
            parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    private fun configureSettings() {
        val webSettings = settings
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.saveFormData = false
        webSettings.savePassword = false
        webSettings.setSupportZoom(false)
        // Keeps page text at its own size regardless of the system font scale.
        webSettings.textZoom = 100

        webSettings.loadsImagesAutomatically = true
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // API 21 and up render with a hardware layer and allow mixed content in compatibility
        // mode. Older versions start with a software layer, which onTouchEvent switches to
        // hardware on the first touch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // Derived from the platform default string, so the app's additions sit on top of the stock
        // user agent.
        webSettings.userAgentString = AppUtil2.buildUserAgent(webSettings.userAgentString)
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.setGeolocationEnabled(true)

        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        // Goes through the overridden setWebViewClient, which stores the client in
        // dnsWebViewClient; that is why the check below passes and clientHandler gets attached. A
        // client installed later is stored the same way but is not given clientHandler by this
        // code.
        setWebViewClient(EsunDnsWebViewClient())
        if (dnsWebViewClient != null) {
            dnsWebViewClient!!.addHandler(clientHandler)
        }
    }

    /**
     * Creates the helper on first use, so nested-scrolling calls made from init find it ready.
     */
    private val nestedScrollChildHelper: NestedScrollingChildHelper
        get() {
            if (scrollChildHelper == null) {
                scrollChildHelper = NestedScrollingChildHelper(this)
            }
            return scrollChildHelper!!
        }

    /**
     * Delegates to whichever resolver the bridge's provider holds and drops its consumed result;
     * does nothing when that resolver is null.
     */
    fun handleBack() {
        mJavaScriptBridge.mProvider.rabbitProtocolResolver?.handleBack(null)
    }

    /**
     * Removes itself from a ViewManager parent before the platform teardown, so the destroyed view
     * does not stay in the hierarchy.
     */
    override fun destroy() {
        val parent = parent
        if (parent is ViewManager) {
            parent.removeView(this)
        }
        super.destroy()
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return nestedScrollChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollChildHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return nestedScrollChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    /**
     * Produces text such as URL:<current url>  WebConfiguration:<config>. Reading the
     * configuration creates the frozen default if none was set.
     */
    override fun dump(): String {
        val sb = StringBuilder()
        sb.append("URL:").append(url).append("  ")
        sb.append("WebConfiguration:").append(getWebViewConfiguration().toString())
        return sb.toString()
    }

    /**
     * Builds a name-to-value map from the common cookie params plus session fields, then writes
     * every pair as name=value to each of five fixed cookie domains. Nothing is written until the
     * protocol is accepted.
     */
    fun syncCookies() {
        if (!AppInitializer.isProtocolAccepted) {
            return
        }

        // Copied into a new HashMap, so the session entries added below never change the params
        // map it came from.
        val networkInstance = HashMap<String, String?>(CommonCookieParams.getParams())

        try {
            // There are three cases for usercheck. A present ck with a valid token stores its
            // UTF-8 URL encoding, so a b&c becomes a+b%26c. A present ck with an invalid token
            // starts auto login and keeps whatever the common params held. An empty ck sets the
            // entry to null, which the cookie string writes as the text null.
            if (!TextUtils.isEmpty(UserSession.instance.ck)) {
                if (LoginControlManager.isTokenValid()) {
                    networkInstance["usercheck"] = URLEncoder.encode(UserSession.instance.ck, "utf-8")
                } else {
                    AutoLoginUtil.getInstanceLazy().startAutoLogin()
                }
            } else {
                networkInstance["usercheck"] = null
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        if (!TextUtils.isEmpty(UserSession.instance.userLocation.provinceCode)) {
            networkInstance.put("userprovincecode", UserSession.instance.userLocation.provinceCode)
        }

        // Both entries hold the same Base64 of the username's UTF-8 bytes; for example, bob
        // encodes as Ym9i followed by the line break that DEFAULT adds.
        if (!TextUtils.isEmpty(UserSession.instance.username)) {
            networkInstance["ck_user"] = Base64.encodeToString(UserSession.instance.username?.toByteArray(), Base64.DEFAULT)
            networkInstance["ck_user2"] = Base64.encodeToString(UserSession.instance.username?.toByteArray(), Base64.DEFAULT)
        }

        // Every domain block below repeats the same steps. It enables cookies, and on API 21 and
        // up allows third-party cookies for this view. It then sets one cookie per map entry, so
        // an empty map leaves the domain untouched.
        CookieManager.getInstance().setAcceptCookie(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        }
        if (!TextUtils.isEmpty(".site-one.example") && !networkInstance.isEmpty()) {
            for (key in networkInstance.keys) {
                CookieManager.getInstance()
                        .setCookie(".site-one.example", StringBuilder().append(key).append("=").append(networkInstance[key]).toString())
            }
        }
        CookieManager.getInstance().setAcceptCookie(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        }
        if (!TextUtils.isEmpty(".site-two.example") && !networkInstance.isEmpty()) {
            for (key in networkInstance.keys) {
                CookieManager.getInstance()
                        .setCookie(".site-two.example", StringBuilder().append(key).append("=").append(networkInstance[key]).toString())
            }
        }
        CookieManager.getInstance().setAcceptCookie(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        }
        if (!TextUtils.isEmpty(".site-three.example") && !networkInstance.isEmpty()) {
            for (key in networkInstance.keys) {
                CookieManager.getInstance()
                        .setCookie(".site-three.example", StringBuilder().append(key).append("=").append(networkInstance[key]).toString())
            }
        }
        CookieManager.getInstance().setAcceptCookie(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        }
        if (!TextUtils.isEmpty(".site-four.example") && !networkInstance.isEmpty()) {
            for (key in networkInstance.keys) {
                CookieManager.getInstance()
                        .setCookie(".site-four.example", StringBuilder().append(key).append("=").append(networkInstance[key]).toString())
            }
        }
        CookieManager.getInstance().setAcceptCookie(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        }
        if (!TextUtils.isEmpty(".site-five.example") && !networkInstance.isEmpty()) {
            for (key in networkInstance.keys) {
                CookieManager.getInstance()
                        .setCookie(".site-five.example", StringBuilder().append(key).append("=").append(networkInstance[key]).toString())
            }
        }

    }

    /**
     * Not a plain getter: it first enables the receiver, creating a LogoutStateReceiver if none
     * exists, so the result is never null.
     */
    fun getLoginStateReceiver(): PageLoadListener? {
        setLoginStateReceivable(true)
        return loginStateReceiver
    }

    /**
     * Lazily creates a default configuration from null and freezes it, so callers without a
     * configuration of their own share one fixed default.
     */
    fun getWebViewConfiguration(): WebViewConfiguration {
        if (webViewConfiguration == null) {
            webViewConfiguration = WebViewConfiguration(null)
            webViewConfiguration!!.freeze()
        }
        return webViewConfiguration as WebViewConfiguration
    }

    /**
     * Replaces any configuration, including the frozen default made by the getter.
     */
    fun setWebViewConfiguration(webViewConfiguration: WebViewConfiguration) {
        this.webViewConfiguration = webViewConfiguration
    }

    /**
     * Receives the new and old scroll positions from onScrollChanged.
     */
    interface ScrollListener {
        fun onScrolled(x: Int, y: Int, oldX: Int, oldY: Int)
    }

    /**
     * Last URL reported to clientHandler.onPageStarted; null until a page starts.
     */
    var mStartUrl: String? = null

    /**
     * Default resolver the bridge is built with, open so subclasses can override it. Only reload,
     * error reload and back are consumed here; every other action returns false and stays
     * unhandled.
     */
    open class WebViewRabbitResolver(val webView: EsunWebView) : RabbitProtocolResolver {

        override fun handleReloadPage(info: RabbitPTInfo?): Boolean {
            webView.reload()
            return true
        }

        override fun handleClose(info: RabbitPTInfo?): Boolean {
            return false
        }

        /**
         * Goes back in history when possible and reports the action as consumed. At the first page
         * it defers to handleClose, which returns false here, so back counts as not handled.
         */
        override fun handleBack(info: RabbitPTInfo?): Boolean {
            var consume = true
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                consume = handleClose(info)
            }
            return consume
        }

        override fun handleDownload(info: RabbitPTInfo?): Boolean {
            return false
        }

        override fun handleWeb4App(info: RabbitPTInfo?): Boolean {
            return false
        }

        override fun handleErrorReload(info: RabbitPTInfo?): Boolean {
            return true
        }

        override fun handleRefreshUserInfo(info: RabbitPTInfo?): Boolean {
            return false
        }

        override fun handleMenuButton(info: RabbitPTInfo?): Boolean {
            return false
        }

        override fun handleRechargeResult(info: RabbitPTInfo?): Boolean {
            return false
        }

        override fun handleMyCoupons(info: RabbitPTInfo?): Boolean {
            return false
        }

        override fun handleRefreshUserAccount(info: RabbitPTInfo?): Boolean {
            return false
        }

        override fun handleApp4Web(info: RabbitPTInfo?): Boolean {
            return false
        }

        override fun handleTitleBar(info: RabbitPTInfo?): Boolean {
            return false
        }

        override fun handleShareButton(info: RabbitPTInfo?): Boolean {
            return false
        }

        /**
         * Receives the page's answer about horizontal views. Any value other than "1" is parsed as
         * a JSON array of vertical bands. The fallback in onTouchEvent's script passes 1, the same
         * value that leads to the else branch here.
         */
        override fun sendEvent(data: String?) {
            // "1" is sent when the page could not list its horizontal views
            if ("1" != data) {
                val mlParent = webView.parent
                disAllowParentScroll(mlParent, webView, data)
            } else {
                requestParentDisallowIntercept(webView, false)
            }
        }

        /**
         * Decides from the latest touch whether the parent must stop intercepting, so horizontal
         * swipes inside page carousels reach the page.
         */
        private fun disAllowParentScroll(mlParent: ViewParent?, webView: EsunWebView, data: String?) {
            val webViewLoc = IntArray(2)
            webView.getLocationOnScreen(webViewLoc)
            val screenY = webViewLoc[1]
            val density = webView.context.resources.displayMetrics.density
            var needDisallow = false
            // Each item gives y0 and y1 in page units. Multiplying by density and adding the
            // WebView's screen top converts them to the raw screen pixels that lastRawY uses.
            val webHorizontalViewLocations = JSON.parseArray(data, WebHorizontalViewLocation::class.java)
            // keep the parent from intercepting while the touch lies inside a horizontal view
            for (webHorizontalViewLocation in webHorizontalViewLocations) {
                // Example: with screenY 200, density 3, y0 100 and y1 300, the band runs from 500
                // to 1100, ends excluded, so a touch at rawY 800 disallows interception. The loop
                // stops at the first matching band, and an empty list leaves needDisallow false.
                needDisallow = ((webView.lastRawY > screenY + webHorizontalViewLocation.y0 * density) && (webView.lastRawY < screenY
                        + webHorizontalViewLocation.y1 * density))
                if (needDisallow) {
                    break
                }
            }

            // mlParent is the WebView's parent, so both branches address the same parent: true
            // blocks interception, and false gives it back.
            if (needDisallow) {
                if (mlParent != null) {
                    mlParent.requestDisallowInterceptTouchEvent(true)
                }
            } else {
                requestParentDisallowIntercept(webView, false)
            }

        }
    }

    /**
     * Inner so it can reach the bridge: a loading change is passed on as the login result, and a
     * retry releases the bridge's provider.
     */
    private inner class LogoutStateReceiver : PageLoadListener {

        override fun onLoadingChanged(show: Boolean) {
            LogUtil.d(EsunWebView::class.java.simpleName, "logoutSuccessful() enter")
            mJavaScriptBridge.notifyLoginResult(show)
        }

        override fun onRetry() {
            LogUtil.d(EsunWebView::class.java.simpleName, "onLogoutSuccess() enter")
            mJavaScriptBridge.releaseProvider()
        }
    }

    /**
     * Wraps the callback in a ChromeClient and installs it, replacing any earlier chrome client.
     */
    fun setChromeReceiver(chromeReceiver: WebChromeCallback) {
        setWebChromeClient(ChromeClient(chromeReceiver))
    }

    /**
     * Changes state only when the request differs from the current one, so repeated true calls
     * keep the same receiver instance and false drops it.
     */
    internal fun setLoginStateReceivable(logoutReceivable: Boolean) {
        val hasReceiver = loginStateReceiver != null
        if (hasReceiver != logoutReceivable) {
            loginStateReceiver = if (logoutReceivable) LogoutStateReceiver() else null
        }
    }

    fun setRabbitProtocolResolver(rabbitProtocolResolver: RabbitProtocolResolver) {
        mJavaScriptBridge.attachResolver(rabbitProtocolResolver)
    }

    /**
     * Shows the error view, just as a reported load error does.
     */
    fun updateToolbar() {
        webToolbar.showError()
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollChildHelper.setNestedScrollingEnabled(enabled)
    }

    /**
     * Throws IllegalArgumentException for any client that is not an EsunDnsWebViewClient. The
     * field is set before the platform call, so dnsWebViewClient matches the installed client.
     */
    override fun setWebViewClient(webViewClient: WebViewClient) {
        if (webViewClient !is EsunDnsWebViewClient) {
            throw IllegalArgumentException()
        }
        dnsWebViewClient = webViewClient
        super.setWebViewClient(webViewClient)
    }

    /**
     * Nested scrolling is always started and stopped as the touch type, matching how onTouchEvent
     * drives it.
     */
    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollChildHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH)
    }

    override fun stopNestedScroll() {
        nestedScrollChildHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH)
    }

    /**
     * Loads at once on the main thread. From any other thread the call is posted to the view's UI
     * queue, so the load has not necessarily started when this returns.
     */
    override fun loadUrl(url: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.d(EsunWebView::class.java.simpleName, "Activity loadUrl() MainLooper true $url")
            super.loadUrl(url)
        } else {
            LogUtil.d(EsunWebView::class.java.simpleName, "Activity loadUrl() MainLooper false  $url")
            post { super.loadUrl(url) }
        }
    }


    /**
     * Drops the cached state whenever the view leaves its window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cachedState = null
    }

    private var cachedState: ViewCacheHolder? = null

    /**
     * Forwards every scroll change to webViewOnScrollListener when one is set.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        LogUtil.d(EsunWebView::class.java.simpleName, "onScrollChanged() enter")
        if (null != webViewOnScrollListener) {
            webViewOnScrollListener!!.onScrolled(l, t, oldl, oldt)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.rawX
        val touchY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Switches a software layer to hardware on the first touch, which matters only on
                // versions where configureSettings chose software.
                if (layerType == View.LAYER_TYPE_SOFTWARE) {
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }

                // ask the page for the positions of its horizontal views
                loadUrl("javascript:try{window.EsApp.getHorizontalViewLoc();}catch(e){window.EsApp._getHorizontalViewLoc(1);}")

                // Stores the DOWN position so the first MOVE has a base and the resolver's band
                // test sees this touch.
                lastRawX = touchX
                lastRawY = touchY
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
            }

            MotionEvent.ACTION_MOVE -> {
                try {
                    // Deltas are last minus current, so a finger moving up from rawY 500 to 470
                    // gives dy 30. The finally block updates the positions even if dispatching
                    // throws, so the next MOVE measures from this one.
                    dispatchNestedPreScroll((lastRawX - touchX).toInt(), (lastRawY - touchY).toInt(), nestedScrollOffset, null)
                } finally {
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                }
            }
            // Ends the nested scroll on lift or cancel, so the parent does not keep a stale scroll
            // session.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopNestedScroll()
        }
        return super.onTouchEvent(event)
    }

    /**
     * One array reused on every MOVE, so no new array is allocated per event.
     */
    private val nestedScrollOffset = IntArray(2)

    /**
     * Optional; when null, scroll changes are only logged.
     */
    var webViewOnScrollListener: ScrollListener? = null

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }
}
