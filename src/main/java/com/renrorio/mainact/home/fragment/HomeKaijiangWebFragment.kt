/*
 * Shows a web page from the configured common URL set inside a BaseWebView, and creates that web
 * view only once the tab is visible. onCreateView builds a frame holding a ViewStub. The stub is
 * inflated right away if the fragment is already visible, or later from setUserVisibleHint. Its
 * inflate listener calls initView, which wires the title bar, adds a status-bar spacer, creates
 * the web view and loads the page. Back presses and tab clicks work through the web view's
 * history, and a login/logout local broadcast receiver is registered in onActivityCreated and
 * unregistered in onDestroy.
 */
package com.renrorio.mainact.home.fragment

import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseFragment
import com.renrorio.config.URLConfigInstance
import com.renrorio.mainact.home.other.HomeConfig
import com.renrorio.mainact.home.other.HomeTabListener
import com.renrorio.mainact.home.reciever.LoginChangedReceiver
import com.renrorio.mainact.webactive.basic.BaseWebView
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webactive.basic.WebViewActionListener
import com.renrorio.mainact.webactive.webconfiguration.WebConfigurator
import com.renrorio.mesportstore.R
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.view.titlebar.EsunTitleBar
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.viewStub
import java.net.URLDecoder
import java.util.HashMap

class HomeKaijiangWebFragment : BaseFragment(), HomeTabListener {

    internal var mBack: ImageView? = null
    internal var mMenu: ImageView? = null
    internal var mShare: ImageView? = null
    internal lateinit var mTitleText: TextView

    /**
     * Set true by the stub's inflate listener and cleared in onDestroyView, so a recreated view's
     * fresh stub can be inflated again; a ViewStub can be inflated only once.
     */
    internal var mInflated: Boolean = false
    internal var mWebView: BaseWebView? = null

    internal var mTitleBar: EsunTitleBar? = null

    private lateinit var mViewStub: ViewStub
    private var mInflatedView: View? = null
    private var mProgressBar: ProgressBar? = null

    private var mWebViewActionListener: WebViewActionListener? = null
    /*
    * 判断android OS versioncode是否不低于23(Version 6)
    */
    private val isHighVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    private lateinit var statusBarView: View


    /**
     * Built with the fragment instance; it listens for the two actions added to the filter in
     * onActivityCreated.
     */
    private val mLoginReceiver = LoginChangedReceiver(LoginCallback(this))
    private val mLocalBroadcastManager: LocalBroadcastManager? = EsunApplication.getLocalBroadcastManager()


    override fun matchRabbit(rabbit: RabbitPTInfo): Boolean {
        // The fragment matches a rabbit action when its "tab" parameter equals the configured tab
        // key of this tab.
        return HomeConfig.kaijiangTab.tabKey == rabbit.paramMap["tab"]
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val intentFilter = IntentFilter("com.renrorio.ui_panther.mainact.login.successful")
        intentFilter.addAction("com.renrorio.ui_panther.mainact.logout.successful")
        mLocalBroadcastManager?.registerReceiver(mLoginReceiver,intentFilter)
    }

    override fun onBackPressed(): Boolean {
        val webView = mWebView
        // Returns true when the back press was consumed by stepping back in web history; false
        // lets the caller handle it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return AnkoContext.create(inflater.context, false).frameLayout {

            mViewStub = viewStub {
                layoutResource = R.layout.home_score_fragment
                // This listener can fire inside onCreateView, before the fragment's view is set,
                // which is why the inflated root is kept in mInflatedView for initView.
                setOnInflateListener { _, inflated ->
                    mInflated = true
                    mInflatedView = inflated

                    initView()
                }
            }

            // When hidden at creation, inflation waits for setUserVisibleHint(true).
            if (userVisibleHint) {
                mViewStub.inflate()
            }
        }
    }

    internal fun initView() {
        val context = context
        statusBarView = View(context)
        // With no tagged title bar, initView stops here and mWebView stays null, so later web view
        // calls are null-guarded.
        val titleBar = (view ?: mInflatedView)?.findViewWithTag<EsunTitleBar>(EsunTitleBar.TAG) ?: return

        mTitleBar = titleBar

        // Kept hidden until handlerTitleBar decides from URL parameters to show it.
        titleBar.visibility = View.GONE


        mBack = titleBar.mBack!!
        mBack?.setOnClickListener(BackClickListener(this))
        mBack?.visibility = View.GONE


        mTitleText = titleBar.mTitleText!!
        mTitleText.text = ""
        mTitleText.visibility = View.VISIBLE

        mShare = titleBar.mShare
        mMenu = titleBar.mMenu

        // initView runs from the inflate listener, which can fire inside onCreateView before the
        // fragment's view is set; in that case the inflated layout is used instead.
        val view = view ?: mInflatedView ?: return
        //沉浸式状态栏添加占位View
        if (isHighVersion){
            // Only on API 23 and above, a spacer as tall as the stored status bar height is
            // inserted at index 0, so it sits above every other child of the container.
            val containerLayout = view.findViewById<LinearLayout>(R.id.container_layout)!!
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.getStoredStatusBarHeight())
            ViewCompat.setElevation(statusBarView, 20.0F)
            containerLayout.addView(statusBarView, 0, params)
        }
        mProgressBar = view.findViewById(R.id.webview_pb)
        val container = view.findViewById<LinearLayout>(R.id.webview_container_ll)
        val webLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Must run before the BaseWebView is built, because the listener is passed with !! and
        // would throw if still null.
        initWebViewListener()
        mWebView =
                BaseWebView(mActivity!!, mProgressBar!!)
        mWebView?.setWebViewActionListener(mWebViewActionListener!!)
        container.addView(mWebView, webLayoutParams)
        loadPage()
    }

    internal fun getWebViewParams(type: String): String {
        return ""
    }



    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Before onCreateView the lateinit stub is not yet assigned, so inflation is left to
        // onCreateView's own visibility check.
        if (null == view) {
            return
        }

        // The mInflated guard keeps a second visibility change from inflating the same stub twice.
        if (!mInflated && isVisibleToUser) {

            mViewStub.inflate()

        }
    }

    private fun initWebViewListener() {
        mWebViewActionListener = object : WebViewActionListener {

            override fun onGotoBackClick(webView: WebView?) {
                // Steps back in history when possible; otherwise it leaves the page by firing a
                // home-tab rabbit action.
                if (mWebView!!.canGoBack()) {
                    mWebView!!.goBack()
                } else {
                    HomeConfig.doRabbitAction(RabbitPTInfo("com.renrorio.ui_knight://home_tab?tab=basketball_kaijiang"))
                }
            }

        }

    }

    private fun loadPage() {
        // The configured URL must not be null, or the !! below throws.
        val urlAddress = URLConfigInstance.getInstance().getUrlCommonConfigBean().kaijiang

        WebConfigurator.configure(mTitleBar, mWebView, urlAddress, null)
        loadWebViewUrl(urlAddress!!)
    }

    private fun loadWebViewUrl(urlAddress: String) {
        if (mWebView != null) {
            WebConfigurator.configure(mTitleBar, mWebView, urlAddress, null)
            mWebView!!.loadUrl(urlAddress)
        }
    }

    private fun goToLoadUrl(url: String) {
        if (mWebView != null) {
            WebConfigurator.configure(mTitleBar, mWebView, url, null)
            mWebView!!.loadUrl(url)
        }
    }

    /**
     * 处理H5页面解析成Java里面的参数
     */
    internal fun handlerWeb4AppData(action: String, data: String) {

        // A decoding failure leaves params empty instead of aborting, so the action is still
        // handled.
        var params: String
        try {
            params = URLDecoder.decode(data, "utf-8")
        } catch (e: Exception) {
            e.printStackTrace()
            params = ""
        }

        // Only "share", compared case-insensitively, is acted on; any other action is ignored, and
        // errors from sharing are caught and printed.
        if (action.equals("share", ignoreCase = true)) {
            try {
                mWebView?.share(params)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 获取到的当点的URL内容
     */
    internal fun handlerTitleBar(
        urlParams: HashMap<String, String>,
        titleBar: ViewGroup?,
        titleTv: TextView,
        backTv: ImageView?
    ) {
        // 判断是否显示
        if (titleBar == null) return

        // An isShow of "0" hides the bar and skips everything else. Otherwise the bar is shown,
        // and the back button follows isBackBtnShow only when that key is present. For example,
        // {isShow=1, isBackBtnShow=0, title=""} shows the bar, hides the back button and leaves
        // the title unchanged.
        if (urlParams.containsKey("isShow") && "0" == urlParams["isShow"]) {
            changeTitleBarShow(titleBar, false)
            return
        } else {
            changeTitleBarShow(titleBar, true)

            if (urlParams.containsKey("isBackBtnShow") && null != backTv) {
                backTv.visibility =
                        if ("1" == urlParams["isBackBtnShow"]) View.VISIBLE else View.GONE
            }

            // An empty title keeps the text already set, which starts as "" in initView.
            if (urlParams.containsKey("title") && !TextUtils.isEmpty(urlParams["title"])) {
                titleTv.text = urlParams["title"]
            }
        }
    }

    private fun changeTitleBarShow(titleBar: ViewGroup, show: Boolean) {
        titleBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onTabClick() {
        val webView = mWebView
        if (webView != null) {
            // Clearing history before the reload means back presses can't return to pages viewed
            // before the tab click; nothing happens if the web view was never created.
            webView.clearHistory()
            loadPage()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, even before inflation, in which case the null web view makes it a
        // no-op.
        notifyWebViewDataChange()
    }

    private fun notifyWebViewDataChange() {
        mWebView?.notifyDataChanged()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view hierarchy, including the stub, is rebuilt on the next onCreateView, so the flag
        // must start over.
        mInflated = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onActivityCreated on the same manager instance.
        mLocalBroadcastManager?.unregisterReceiver(mLoginReceiver)
    }

}
