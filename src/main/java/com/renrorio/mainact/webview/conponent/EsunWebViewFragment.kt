/*
 * A fragment hosts an EsunWebView and sets it up when its view is created: it binds the views,
 * attaches clients and handlers, registers a login receiver, and then loads the URL. startWebView
 * puts the URL and configuration into the arguments, and gotoUrl reads them back under the same
 * keys. onSaveInstanceState also writes under those keys, so on restore the saved bundle can
 * become the arguments. The page handler shows and dismisses the host activity's dialog, and it
 * opens tapped links in a new EsunWebViewActivity. bindView must run first, because the later
 * steps return early when a view is null.
 */
package com.renrorio.mainact.webview.conponent

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.ProgressBar
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.basic.BaseFragment
import com.renrorio.mainact.home.other.BackPressListener
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.mainact.home.reciever.LoginChangedReceiver
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webview.EsunDnsWebViewClient
import com.renrorio.mainact.webview.EsunWebView
import com.renrorio.mainact.webview.webconfiguration.ConfigurationParser
import com.renrorio.mainact.webview.webconfiguration.WebViewConfiguration
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.view.titlebar.EsunTitleBar

class EsunWebViewFragment : BaseFragment(), TabClickListener, BackPressListener {
    companion object {
        @JvmStatic
        fun startWebView(url: String?, configuration: WebViewConfiguration?) : EsunWebViewFragment {
            return EsunWebViewFragment().apply {
                LogUtil.d(EsunWebViewFragment::class.java.simpleName, "url = $url")
                Bundle().apply {
                    putString("url", url)
                    configuration?.run {
                        putParcelable("web_configuration", this)
                    }
                    arguments = this
                }
            }
        }
    }

    /**
     * On API 23 and later the inflated layout is given top padding equal to the stored status bar
     * height.
     */
    private val isHighVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    private var mProgress: ProgressBar? = null
    private var mTitleBar: EsunTitleBar? = null
    private var mWebView: EsunWebView? = null
    private var mLoginAndLogoutReceiver: LoginChangedReceiver? = null
    private val localBroadcastManager = EsunApplication.getLocalBroadcastManager()

    /**
     * attachWebView adds this handler to the web view's dnsWebViewClient. It drives the loading
     * dialog and decides whether a navigation opens a new activity.
     */
    private val mPageFinishedHandler = object : EsunDnsWebViewClient.WebViewClientHandler{
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url == null) return false
            val webView = view as? EsunWebView ?: return false
            val context = activity
            val hitTestResult: WebView.HitTestResult = webView.hitTestResult
            // Links hit on the page open in a new page unless the configuration forbids it
            if (hitTestResult.type != WebView.HitTestResult.UNKNOWN_TYPE) {
                // Either the view's configuration value isNewWindow "0" or the URL's own
                // noNewWindow "1" keeps the navigation in this view.
                if ("0" == webView.getWebViewConfiguration().getValue("isNewWindow")) {
                    return false
                }
                if ("1" == ConfigurationParser.parse(url).getValue("noNewWindow")) {
                    return false
                }
                val originalUrl = webView.originalUrl ?: return false
                if (context != null && !TextUtils.isEmpty(url) && url != originalUrl) {
                    EsunWebViewActivity.launch(context, url, webView.getWebViewConfiguration())
                    return true
                }
            }
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
            // showDialog shows the dialog only while the fragment is visible, but dismissal always
            // runs, so a dialog shown earlier is still closed.
            showDialog()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            dimissDialog()
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            dimissDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_esun_webview, container,false).also {view ->
            initView(view)
            if (isHighVersion) {
                view.setPadding(0, AppUtil2.getStoredStatusBarHeight(), 0, 0)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mWebView?.run {
            // The current page URL and configuration are stored under the same keys startWebView
            // uses.
            outState.putString("url", this.url)
            outState.putParcelable("web_configuration", this.getWebViewConfiguration())
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The restored bundle replaces the arguments, and gotoUrl loads the saved URL. This comes
        // after onCreateView has already run gotoUrl with the earlier arguments.
        savedInstanceState?.run {
            arguments = this
            gotoUrl()
        }
    }

    override fun onSelect() {
        LogUtil.d(EsunWebViewFragment::class.java.simpleName, "onSelect() ")

        // Only a hardware layer is switched to software; any other layer type is left as it is.
        val layerType = mWebView?.layerType
        if (layerType != null && layerType == View.LAYER_TYPE_HARDWARE) {
            mWebView?.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onTabClick() {
        mWebView?.reload()
    }

    fun showDialog() {
        if (isVisible) {
            mActivity?.showDialog()
        }
    }

    fun dimissDialog() {
        mActivity?.dismissDialog()
    }



    override fun onPause() {
        super.onPause()
        // Pausing and resuming are forwarded to the web view's eventSender as onReload and
        // onPageStarted.
        mWebView?.eventSender?.onReload()
    }

    override fun onResume() {
        super.onResume()
        mWebView?.eventSender?.onPageStarted()
    }

    private fun bindView(view: View) {
        // The title bar is found by its tag. It gets fixed text and its back button is hidden.
        mTitleBar = view.findViewWithTag<EsunTitleBar>(EsunTitleBar.TAG)
        mTitleBar?.also {
            it.mTitleText?.text = "大神推单"
            it.mBack?.visibility = View.GONE
        }

        mWebView = view.findViewById(R.id.webview)
        mProgress = view.findViewById(R.id.progress)
    }

    private fun attachWebView() {
        // When the host is not a BaseActivity, the chrome client receives null and no rabbit
        // protocol resolver is set.
        val baseActivity = if (activity is BaseActivity) activity as BaseActivity  else null
        val webView = mWebView ?: return
        val progress = mProgress ?: return
        webView.run {
            val chromeReceiver = WebChromeClientImpl(baseActivity, progress, false,null)
            setChromeReceiver(chromeReceiver)
            dnsWebViewClient?.addHandler(mPageFinishedHandler)

            baseActivity?.also {
                setRabbitProtocolResolver(WebRabbitProtocolResolver(it, null, this, null))
            }
        }
    }


    override fun matchRabbit(rabbit: RabbitPTInfo): Boolean {
        // This matches only when the "tab" parameter equals "dashentuidan".
        return "dashentuidan" == rabbit.getParamMap()["tab"]
    }

    private fun gotoUrl() {
        val args = arguments ?: return
        val webView = mWebView ?: return
        val titleBar = mTitleBar ?: return
        val url = args.getString("url")
        val configuration = args.getParcelable<WebViewConfiguration>("web_configuration")
        // Only http or https URLs are loaded and have the configuration injected into the title
        // bar. An empty or other URL only updates the toolbar.
        if ( !url.isNullOrEmpty() && URLUtil.isNetworkUrl(url)) {
            webView.loadUrl(url)
            ConfigurationParser.inject(titleBar, webView, url, configuration)
        } else {
            webView.updateToolbar()
        }
    }

    private fun initView(view: View) {
        // Order matters: the later steps read the views bound here, and gotoUrl needs the handler
        // and clients attached before loading.
        bindView(view)
        attachWebView()
        initBroadCast()
        gotoUrl()
    }

    private fun initBroadCast() {
        // Any receiver from an earlier view creation is unregistered before a new one is made.
        mLoginAndLogoutReceiver?.let { localBroadcastManager?.unregisterReceiver(it) }
        mLoginAndLogoutReceiver = LoginChangedReceiver(object : LoginChangedReceiver.LoginListener() {
            override fun onLogout() {
                LogUtil.d(EsunWebViewFragment::class.java.simpleName, "logoutSuccessful() enter")
                mWebView?.getLoginStateReceiver()?.onRetry()
            }

            override fun onLogin(intent: Intent, isActivistLogin: Boolean) {
                LogUtil.d(EsunWebViewFragment::class.java.simpleName, "loginSuccessful() enter")
                // After a login the page reloads, and the login state receiver is told whether it
                // was an activist login.
                mWebView?.reload()
                mWebView?.getLoginStateReceiver()?.onLoadingChanged(isActivistLogin)
            }
        })
        val intentFilter = IntentFilter("com.renrorio.ui_panther.mainact.login.successful").apply {
            addAction("com.renrorio.ui_panther.mainact.logout.successful")
        }

        // The receiver is registered on every view creation, replacing any earlier one; the last
        // one is unregistered in onDestroy.
        localBroadcastManager?.registerReceiver(mLoginAndLogoutReceiver!!, intentFilter)
        mWebView?.setLoginStateReceivable(true)
    }

    override fun onDestroy() {
        mLoginAndLogoutReceiver?.run {
            localBroadcastManager?.unregisterReceiver(this)
        }
        // The last registered receiver is unregistered, and the web view stops receiving login
        // state.
        mWebView?.setLoginStateReceivable(false)
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        // Back steps through the web history when possible and returns true to consume the press.
        // Otherwise it returns false so the caller handles it.
        return mWebView?.takeIf { it.canGoBack() }?.run {
            goBack()
            true
        } ?: false
    }
}
