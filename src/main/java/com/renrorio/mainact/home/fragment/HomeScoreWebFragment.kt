/*
 * Hosts a score page in a BaseWebView inside a tab, and inflates its real layout through a
 * ViewStub only once the fragment is visible. Inflation runs initView, which wires the title bar,
 * builds the web view with its bridge callback, and calls loadPage to choose between a local HTML
 * file and a configured remote URL. A LoginChangedReceiver built in init is registered in
 * onActivityCreated and unregistered in onDestroy. On a still-valid login it syncs cookies, and on
 * logout it clears session cookies and reloads. Tab clicks, resume and the login callbacks act on
 * mWebView only once it exists.
 */
package com.renrorio.mainact.home.fragment

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.CookieManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseFragment
import com.renrorio.config.URLConfigInstance
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.other.BackPressListener
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.mainact.home.reciever.LoginChangedReceiver
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.webactive.basic.BaseWebView
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webactive.basic.WebBridgeCallback
import com.renrorio.mainact.webactive.webconfiguration.WebConfigParser
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.FileUtil
import com.renrorio.util.share.bean.SquareItem
import com.renrorio.util.view.titlebar.EsunTitleBar
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.viewStub
import java.io.File
import java.net.URLDecoder

class HomeScoreWebFragment : BaseFragment(), TabClickListener, BackPressListener {
    private var mWebView: BaseWebView? = null
    private var mTitleText: TextView? = null
    private var mBack: ImageView? = null
    private var mShare: ImageView? = null
    private var mMenu: ImageView? = null
    private var mTitleBar: EsunTitleBar? = null
    private var mProgressBar: ProgressBar? = null
    private var mWebViewActionListener: WebBridgeCallback? = null

    /**
     * True on API 23 and above. In that case initView adds a white view, as tall as the stored
     * status bar height, at the top of container_layout.
     */
    private val isHighVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    private val mLoginReceiver: LoginChangedReceiver
    private val mLocalBroadcastManager: LocalBroadcastManager?

    init {
        // Both callbacks return at once while mWebView is null, that is, before the stub has
        // inflated.
        mLoginReceiver = LoginChangedReceiver(object : LoginChangedReceiver.LoginListener() {
            override fun onLogin(intent: Intent, isLogin: Boolean) {
                if (mWebView == null) {
                    return
                }
                val session = UserSession.getInstance()
                // The session counts as valid only with a non-empty ck and a login no more than
                // ckExpireOrDefault minus 5 seconds ago. For example, with ckExpireOrDefault 3600,
                // a login at time T stays valid until T + 3,595,000 ms.
                val result = !TextUtils.isEmpty(session.ck) && session.loginTimeStamp + (session.ckExpireOrDefault - 5) * 1000 >= System.currentTimeMillis()
                if (result) {
                    // Cookies are synced for originalUrl, when it exists, before the login result
                    // is passed to the web view.
                    mWebView!!.originalUrl?.let { mWebView!!.syncCookies(it) }
                    mWebView!!.onLoginResult(intent)
                }
            }

            override fun onLogout() {
                if (mWebView == null) {
                    return
                }
                val cookieManager = CookieManager.getInstance()
                // Only session cookies are removed, so the reload fetches the page without them.
                cookieManager.removeSessionCookie()
                mWebView!!.reload()
            }
        })
        // May be null, in which case the receiver is never registered or unregistered.
        mLocalBroadcastManager = EsunApplication.getLocalBroadcastManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = with(AnkoContext.create(inflater.context, inflater.context, false)) {
            frameLayout {
                // The real layout is inflated lazily. initView runs from the inflate listener, so
                // it runs once per view, when that view's stub inflates.
                mViewStub = this@frameLayout.viewStub {
                    layoutResource = R.layout.home_score_fragment
                    setOnInflateListener { _, _ ->
                        mInflated = true
                        initView()
                    }
                }
            }
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a fragment that is already visible when its view is created. setUserVisibleHint
        // covers one that becomes visible later.
        if (userVisibleHint && !mInflated) {
            mViewStub.inflate()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so that the stub of a recreated view is inflated again, which runs initView
        // against the new view.
        mInflated = false
    }

    /**
     * Assigned in onCreateView. A ViewStub can inflate only once, and mInflated guards against a
     * second call.
     */
    private lateinit var mViewStub: ViewStub
    private var mInflated = false
    private fun initView() {
        mBack = titleBar?.mBack
        // Goes back in the web history when there is any. Otherwise the tap has no effect.
        mBack?.setOnClickListener {
            val canGoBack = mWebView?.canGoBack() ?: false
            if (canGoBack) {
                mWebView?.goBack()
            }
        }
        mTitleText = titleBar?.mTitleText
        mTitleText?.visibility = View.VISIBLE
        mTitleText?.text = "比分"
        mShare = titleBar?.mShare
        mMenu = titleBar?.mMenu

        view?.let {
            if (isHighVersion) {
                val mFrameLayout = it.findViewById<ViewGroup>(R.id.container_layout)
                val imageView = View(it.context)
                imageView.setBackgroundResource(R.color.white)
                mFrameLayout.addView(imageView, 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.getStoredStatusBarHeight()))
            }


            mProgressBar = it.findViewById(R.id.webview_pb)
            val mWebViewContainerLL = it.findViewById<LinearLayout>(R.id.webview_container_ll)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Must run before the web view is built, because the next lines read
            // mWebViewActionListener!! and would throw while it is null.
            initWebViewListener()
            // mActivity!! and mProgressBar!! throw if mActivity is null or the inflated layout has
            // no webview_pb.
            mWebView = BaseWebView(mActivity!!, mProgressBar!!)
            mWebView!!.setWebViewActionListener(mWebViewActionListener!!)
            mWebViewContainerLL.addView(mWebView, lp)
            loadPage()
        }
    }

    private fun initWebViewListener() {
        mWebViewActionListener = object : WebBridgeCallback {
            override fun handleRabbitAction(rabbitPTInfo: RabbitPTInfo?): Boolean {
                // Returns false and leaves the action unhandled for a null info, an invalid
                // protocol or an empty actionType. Otherwise the action is applied to the title
                // bar views and true is returned.
                return if (rabbitPTInfo == null || !rabbitPTInfo.isProtocolValide || TextUtils.isEmpty(rabbitPTInfo.actionType)) {
                    false
                } else {
                    mWebView?.applyRabbitAction(rabbitPTInfo, titleBar, mTitleText, mMenu, mShare, mBack)
                    true
                }
            }

            override fun shareSquareItem(squareItem: SquareItem) {

            }

            override fun setStorageItem(type: String, result: String?) {
                // Values the page stores are URL-decoded here, and only the "share" type has any
                // effect.
                handlerWeb4AppData(type, result)
            }

            override fun getStorageItem(type: String): String? {
                //web拿app数据
                return getWebViewParams(type)
            }
        }
    }

    private fun getWebViewParams(type: String): String? {
        return ""
    }

    private fun handlerWeb4AppData(type: String, result: String?) {
        var decodeResult = ""
        try {
            // A decoding failure is only printed, leaving decodeResult at its initial value.
            decodeResult = URLDecoder.decode(result, "utf-8")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The match ignores case, so "SHARE" also opens the share dialog. Errors from the dialog
        // are printed and swallowed.
        if ("share".equals(type, ignoreCase = true)) {
            try {
                mWebView?.showShareDialog(decodeResult)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view check matters because this can be called before onCreateView, when the lateinit
        // mViewStub is not yet assigned and reading it would throw.
        if (this.view != null && isVisibleToUser && !mInflated) {
            mViewStub.inflate()
        }
    }

    private fun loadPage() {
        val scoreIndex = FileUtil.getDefaultDataDir() + "/score/index.html"
        val scoreFile = File(scoreIndex)
        val alphaSwitch = SharePreferencesUtil.getString("statichtmleffect_switch", "client_preferences")
        // The local index.html is used only when it exists and the "statichtmleffect_switch"
        // preference is "1". Otherwise the configured score URL is loaded, and url!! throws if
        // that URL is null.
        val url = if (scoreFile.exists() && "1" == alphaSwitch) {
            "file:///$scoreIndex?from=app_online"
        } else {
            URLConfigInstance.getInstance().urlCommonConfigBean.score
        }
        LogUtil.d(HomeScoreWebFragment::class.java.simpleName, "比分URL = $url")
        loadWebViewUrl(url!!)
    }

    private fun loadWebViewUrl(url: String) {
        WebConfigParser.applyUrlConfig(mTitleBar, mWebView, url, null)
        goToLoadUrl(url)
    }

    private fun goToLoadUrl(url: String) {
        mWebView?.let {
            WebConfigParser.applyUrlConfig(mTitleBar, it, url, null)
            it.loadUrl(url)
        }
    }

    override fun onTabClick() {
        if (mWebView != null) {
            // Acts only once initView has created the web view. History is cleared before the page
            // is reloaded.
            mWebView!!.clearHistory()
            loadPage()
        }
    }

    override fun onBackPressed(): Boolean {
        // Consumes the back press while the web view has history. Otherwise the base fragment
        // decides.
        if (mWebView != null && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            return true
        }
        return super.onBackPressed()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listens for both the login and the logout action. The receiver is unregistered only in
        // onDestroy, so its registration spans view recreation.
        val intentFilter = IntentFilter("com.renrorio.ui_panther.mainact.login.successful")
        intentFilter.addAction("com.renrorio.ui_panther.mainact.logout.successful")
        mLocalBroadcastManager?.registerReceiver(mLoginReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        mLocalBroadcastManager?.unregisterReceiver(mLoginReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Before initView runs, mWebView is null and this does nothing.
        notifyWebViewDataChange()
    }

    override fun onSelect() {
        LogUtil.d(HomeScoreWebFragment::class.java.simpleName, "onSelect() enter")
        val layerType = mWebView?.layerType
        // Switches a hardware-layered web view to a software layer. Any other layer type is left
        // as it is.
        if (layerType != null && layerType == View.LAYER_TYPE_HARDWARE) {
            mWebView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun matchRabbit(rabbit: RabbitPTInfo): Boolean {
        val tab = rabbit.paramMap["tab"]
        // Matches only a rabbit whose "tab" parameter is exactly "score". A missing parameter
        // gives false.
        return "score" == tab
    }

    private fun notifyWebViewDataChange() {
        mWebView?.notifyDataChanged()
    }
}
