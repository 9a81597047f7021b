/*
 * Hosts one web page in an EsunWebView with a title bar and a progress bar, opened through launch
 * with a url and an optional WebViewConfiguration in the intent. onCreate inflates the layout,
 * hides the title bar when the configuration parsed from the URL asks for it, and wires the
 * webview (attachWebView) and the title-bar buttons (initView). onPostCreate then calls gotoUrl,
 * which loads the page, injects the configuration and builds the default share info. The page
 * handler stores every finished URL in mShareUrl, which the share button and the refresh receiver
 * read, and opens tapped links in new instances of this activity. Receivers go on the app's local
 * broadcast manager and are unregistered in onDestroy before the webview is destroyed.
 */
package com.renrorio.mainact.webview.conponent

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.baidu.location.BDLocation
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.d.share.ShareDialogFragment
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.location.callback.LocationCallback
import com.renrorio.location.callback.LocationManager
import com.renrorio.mainact.home.reciever.LoginChangedReceiver
import com.renrorio.mainact.webview.EsunDnsWebViewClient
import com.renrorio.mainact.webview.EsunWebView
import com.renrorio.mainact.webview.webconfiguration.ConfigurationParser
import com.renrorio.mainact.webview.webconfiguration.SoftKeyboardResizer
import com.renrorio.mainact.webview.webconfiguration.WebViewConfiguration
import com.renrorio.mesportstore.R
import com.renrorio.util.debug.developer.DeveloperActivity
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DialogUtil
import com.renrorio.util.share.bean.ShareChannelInfo
import com.renrorio.util.share.bean.ShareMessageInfo
import com.renrorio.util.view.titlebar.EsunTitleBar
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EsunWebViewActivity : BaseActivity(), View.OnClickListener {
    /**
     * Lets outside code learn that a location request from onRequestPermissionsResult has ended;
     * the same call is made on success and on error.
     */
    interface LocationCallBack {
        fun onLocationResult(proc: () -> Unit)
    }

    /**
     * Set from outside; while null, location results are dropped.
     */
    var locationCallBack: LocationCallBack? = null

    /**
     * Read only by the share button: when local sharing does not apply, a true value shows the
     * share dialog with onlyRefresh set.
     */
    var isOnlyRefresh = false
    private val mHomeIcoUrl = "https://cache.portal.example/mobile/openplatform/dist/images/share.jpg"
    private lateinit var mTitleBar: EsunTitleBar
    private lateinit var mProgress: ProgressBar
    private lateinit var mWebView: EsunWebView
    /**
     * When true and the title text is non-empty, the share button builds share content from the
     * current page instead of the onlyRefresh path.
     */
    var isShareLocal = true
    /**
     * Assigned in gotoUrl only when the intent URL is non-empty; the share button reads it without
     * a check.
     */
    private lateinit var mDefaultShareChannelInfo: ShareChannelInfo
    /**
     * Set in onPageFinished, so it stays null until the first page finishes; both the refresh
     * receiver and the share URL choice depend on that.
     */
    private var mShareUrl: String? = null//分享的地址
    private val localBroadcastManager: LocalBroadcastManager? = EsunApplication.getLocalBroadcastManager()

    /**
     * Forwards login and logout broadcasts to the webview's login state receiver, if it has one:
     * login passes the loading flag on, logout asks it to retry.
     */
    private val mLoginAndLogoutReceiver: LoginChangedReceiver = LoginChangedReceiver(object : LoginChangedReceiver.LoginListener() {
        override fun onLogin(intent: Intent, loadingChangedState: Boolean) {
            if (mWebView.getLoginStateReceiver() != null) {
                mWebView.getLoginStateReceiver()!!.onLoadingChanged(loadingChangedState)
            }
        }

        override fun onLogout() {
            if (mWebView.getLoginStateReceiver() != null) {
                mWebView.getLoginStateReceiver()!!.onRetry()
            }
        }
    })
    /**
     * Guards mRefreshReciver so repeated share clicks register it only once.
     */
    private var isRegisterRefresh = false
    /**
     * Reloads the webview on the refresh broadcast, but only after some page has finished loading
     * (mShareUrl non-null).
     */
    private val mRefreshReciver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (mShareUrl != null) {
                LogUtil.d(EsunWebViewActivity::class.java.simpleName, "refresh " + mShareUrl)
                mWebView.reload()
            }
        }
    }

    /**
     * Called from onCreate only when the intent carries a URL, so the login receiver, chrome
     * client, page handler and download listener are attached only in that case.
     */
    private fun attachWebView(url: String?) {
        LogUtil.d(EsunWebView::class.java.simpleName, "url = " + url)

        //处理兔子类跳转
        mWebView.setRabbitProtocolResolver(
            WebRabbitProtocolResolver(
                this,
                mTitleBar,
                mWebView, url
            )
        )
        // Both the login and the logout action go to the same receiver, which tells them apart
        // itself.
        val intentFilter = IntentFilter("com.renrorio.ui_panther.mainact.login.successful")
        intentFilter.addAction("com.renrorio.ui_panther.mainact.logout.successful")
        localBroadcastManager?.registerReceiver(mLoginAndLogoutReceiver, intentFilter)
        //注册登录和登出的广播，界面做初始化，刷新等操作
        mWebView.setLoginStateReceivable(true)
        mWebView.setChromeReceiver(WebChromeClientImpl(this, mProgress, true, mTitleBar.mTitleText))

        // The page handler is added only when the webview exposes a DNS client; otherwise
        // page-finished and link-override callbacks never reach this activity.
        val dnsWebViewClient = mWebView.dnsWebViewClient
        dnsWebViewClient?.addHandler(mPageFinishedHandler)
        val activity = this
        // Downloads are not done in the webview: after a confirm dialog, the URL opens in an
        // external browsable app as a new task. Cancelling does nothing, and the user agent,
        // disposition, MIME type and length are ignored.
        mWebView.setDownloadListener { url, _userAgent, contentDisposition, mimetype, contentLength ->
            val dialog = DialogUtil.createDoubleBtnDialog(
                activity, "提示", "即将跳转到浏览器中下载任务，是否继续?", "取消", "确定",
                object : DialogUtil.DoubleBtnListener {
                    override fun rightBtnOnclickListener() {
                        val intentUrl = Intent(Intent.ACTION_VIEW)
                        intentUrl.addCategory(Intent.CATEGORY_BROWSABLE)
                        intentUrl.data = Uri.parse(url)
                        intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        mWebView.context.startActivity(intentUrl)
                    }

                    override fun leftBtnOnClickListener() {

                    }
                })
            dialog?.show()
        }
    }

    /*****获取所有联系人信息回调  */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 2017 with RESULT_OK and non-null data is handled; the phone-number
        // JSON goes back to the page through eventSender.onUrlChanged. The super call runs for
        // every result.
        if (requestCode == 2017 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val result = getUserPhoneNums(data)
                mWebView.eventSender.onUrlChanged(result)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Builds {"data":[{"name":...,"phonenum":...}, ...]} from the first row of the contact URI.
     * Every failure is caught and logged, so the worst case is {"data":[]}. Example:
     * "138-1234-5678" loses its hyphens, leaving 11 digits, so it is kept; a 10-digit number is
     * dropped by the length check.
     */
    private fun getUserPhoneNums(data: Intent): String {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        try {

            val uri = data.data
            if (uri != null) {
                val phoneNums = contentResolver.query(uri, null, null, null, null)
                // use closes the cursor even when reading a column throws.
                phoneNums?.use {
                    // Only the first row is read, since the picked URI names a single contact.
                    if (phoneNums.moveToNext()) {
                        val idindex =
                            phoneNums.getColumnIndex(ContactsContract.Contacts._ID)
                        val columnIndex =
                            phoneNums.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                        val contactId = phoneNums.getString(idindex)
                        val contactName = phoneNums.getString(columnIndex)
                        //判断联系人是否有电话
                        val phone =
                            phoneNums.getInt(phoneNums.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                        // Without a phone number the contact adds nothing and the array stays
                        // empty.
                        if (phone > 0) {
                            //获得联系人电话的cursor
                            val phones = contentResolver.query(
                                CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                CommonDataKinds.Phone.CONTACT_ID + "=?", arrayOf(contactId), null
                            )
                            phones?.use {
                                if (phones.moveToFirst()) {
                                    do {
                                        //遍历所有电话号码
                                        var phoneNumber =
                                            phones.getString(phones.getColumnIndex(CommonDataKinds.Phone.NUMBER))
                                        if (!TextUtils.isEmpty(phoneNumber)) {
                                            // Only hyphens are removed; spaces or other separators
                                            // stay and count toward the length.
                                            phoneNumber = phoneNumber.replace("-".toRegex(), "")
                                            // Strictly more than 10 characters after hyphen
                                            // removal; shorter entries are skipped silently.
                                            if (phoneNumber.length > 10) {
                                                val phoneJson = JSONObject()
                                                phoneJson.put("name", contactName)
                                                phoneJson.put("phonenum", phoneNumber)
                                                jsonArray.put(phoneJson)
                                            }
                                        }
                                    } while (phones.moveToNext())
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            jsonObject.put("data", jsonArray)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    /**
     * 页面加载回调：加载错误、加载完成与链接跳转
     */
    private val mPageFinishedHandler = object : EsunDnsWebViewClient.WebViewClientHandler {
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            LogUtil.d(EsunWebViewActivity::class.java.simpleName, "onReceivedError()  ")
            // On a load error the toolbar is refreshed; nothing else here reacts to the failure.
            mWebView.updateToolbar()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Keeps the latest finished URL for sharing and for the refresh receiver.
            mShareUrl = url
            LogUtil.d(EsunWebViewActivity::class.java.simpleName, "url= " + url)
            requestDumpActivityInfo()
        }

        // Returning false lets the webview load the URL in place; true means the URL was handed to
        // a new EsunWebViewActivity.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url == null) {
                return false
            }

            if (view == null) {
                return false
            }
            LogUtil.d(
                EsunWebViewActivity::class.java.simpleName,
                "shouldOverrideUrlLoading() url = $url"
            )
            val hitTestResult = view.hitTestResult
            // A type of 0 is WebView.HitTestResult.UNKNOWN_TYPE, which covers redirects and script
            // navigation; those always load in place, and only loads tied to a hit element can
            // open a new window.
            if (hitTestResult.type != 0) {//如果是链接的快捷键类型
                val value = mWebView.getWebViewConfiguration().getValue("isNewWindow")
                // A page-wide isNewWindow of "0" keeps every link in this window.
                if ("0" == value) {
                    return false
                }
                // A target URL can opt out on its own: noNewWindow "1" in its parsed configuration
                // keeps it in place.
                val noNewWindow = ConfigurationParser.parse(url).getValue("noNewWindow")
                if ("1" == noNewWindow) {
                    return false
                }
                val originUrl = mWebView.originalUrl
                // A link back to the webview's original URL loads in place instead of stacking a
                // duplicate activity.
                if (!TextUtils.isEmpty(url) && url != originUrl) {
                    // The new activity inherits this webview's configuration, so options such as
                    // isNewWindow carry over.
                    launch(
                        this@EsunWebViewActivity,
                        url, mWebView.getWebViewConfiguration()
                    )

                    return true
                }
            }
            return false
        }
    }

    /** 加载 intent 中的地址，并准备默认的分享信息  */
    private fun gotoUrl() {
        val intent = intent
        if (intent != null) {
            val url = intent.getStringExtra("url")
            LogUtil.d(EsunWebViewActivity::class.java.simpleName, "url = " + url)
            val webViewConfiguration =
                intent.getParcelableExtra<WebViewConfiguration>("web_configuration")
            // On an empty URL an error dialog is shown and mDefaultShareChannelInfo stays
            // unassigned; the dialog's button finishes the activity.
            if (!TextUtils.isEmpty(url)) {
                if (url != null) {
                    mWebView.loadUrl(url)
                    // Injection comes after loadUrl and applies the intent's configuration
                    // together with the URL to the title bar and webview.
                    ConfigurationParser.inject(
                        mTitleBar,
                        mWebView,
                        url,
                        webViewConfiguration
                    )
                }
                val info = ShareChannelInfo()
                val shareMessageInfo = ShareMessageInfo()
                shareMessageInfo.content = "来自第三方原文链接"
                // Builds a resource URI from the drawable id so the share dialog can load the
                // bundled icon.
                shareMessageInfo.img = "res:///" + R.drawable.ic_share_icos
                shareMessageInfo.url = url
                info.common = shareMessageInfo
                mDefaultShareChannelInfo = info
            } else {
                val dialog = DialogUtil.createSingleBtnDialog(this, "温馨提示",
                                                       "页面加载地址错误，请稍后重试",
                                                       "确定",
                                                       object : DialogUtil.SingleBtnListener {
                    override fun onClick() {
                        this@EsunWebViewActivity.finish()
                    }
                })
                dialog?.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to the page through eventSender.onPageStarted.
        mWebView.eventSender.onPageStarted()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the page through eventSender.onReload.
        mWebView.eventSender.onReload()
    }

    /** 注册监听：返回、关闭、分享按钮  */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // Close is hidden at first and share is shown; all five title-bar views route to onClick
        // in this activity.
        mTitleBar.mClose?.visibility = View.GONE
        mTitleBar.mShare?.visibility = View.VISIBLE
        mTitleBar.mTitleText?.setOnClickListener(this)
        mTitleBar.mBack?.setOnClickListener(this)
        mTitleBar.mShare?.setOnClickListener(this)
        mTitleBar.mMenu?.setOnClickListener(this)
        mTitleBar.mClose?.setOnClickListener(this)

        // The title-text listener set above is replaced here: in developer mode by a double-click
        // wrapper, otherwise by this activity again.
        if (DeveloperActivity.getEnable()) {
            //仅开发者模式：双击标题用浏览器打开当前页面
            mTitleBar.mTitleText?.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    //处理双击
                    val isFastDoubleClick = System.currentTimeMillis() - lastClickTime < 500
                    if (isFastDoubleClick) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        if (!TextUtils.isEmpty(mWebView.url)) {
                            intent.data = Uri.parse(mWebView.url)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    }
                    if (!isFastDoubleClick) {
                        lastClickTime = System.currentTimeMillis()
                    }
                    //处理单击
                    this@EsunWebViewActivity.onClick(mTitleBar.mTitleText!!)
                }

            })
        } else {
            mTitleBar.mTitleText?.setOnClickListener(this)
        }

        // Same double-click rule on the whole title bar, except that a single click does nothing
        // else.
        if (DeveloperActivity.getEnable()) {
            //仅开发者模式：双击标题栏用浏览器打开当前页面
            mTitleBar.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    //处理双击
                    val isFastDoubleClick = System.currentTimeMillis() - lastClickTime < 500
                    if (isFastDoubleClick) {
                        if (!TextUtils.isEmpty(mWebView.url)) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(mWebView.url)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    }
                    if (!isFastDoubleClick) {
                        lastClickTime = System.currentTimeMillis()
                    }
                }

            })
        }
    }

    /**
     * Saves the current URL and configuration so that onPostCreate can rebuild the intent from
     * them after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(URL_TAG, mWebView.url)
        outState.putParcelable(CONFIGURATION_TAG, mWebView.getWebViewConfiguration())
    }

    /**
     * Overrides the base class dump with the current URL and configuration.
     */
    override fun dump(): String {
        return "URL:" + mWebView.url + "  " +
            "WebConfiguration:" + mWebView.getWebViewConfiguration().toString()
    }

    @SuppressLint("InflateParams")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so title bar visibility can be set before setContentView.
        val inflate = LayoutInflater.from(this).inflate(R.layout.activity_esun_webview, null)
        mTitleBar = inflate.findViewById(R.id.title) as EsunTitleBar
        mProgress = inflate.findViewById(R.id.progress) as ProgressBar
        mWebView = inflate.findViewById(R.id.webview) as EsunWebView
        mWebView.webViewOnScrollListener = ScrollLogListener()
        val url = intent.getStringExtra("url")
        var configuration : WebViewConfiguration? = null
        if (url != null) {
            // The configuration is parsed from the URL alone here, not from the intent's
            // web_configuration extra.
            configuration = ConfigurationParser.parse(url)
        }
        if (configuration != null) {
            val value = configuration.getValue("hiddenTitle")
            // hiddenTitle "1" hides the title bar; any other value, or none, shows it. With no
            // URL, the layout default stays.
            if ("1" == value) {
                LogUtil.d(EsunWebViewActivity::class.java.simpleName, "mTitleBar gone")
                mTitleBar.visibility = View.GONE
            } else {
                LogUtil.d(EsunWebViewActivity::class.java.simpleName, "mTitleBar show")
                mTitleBar.visibility = View.VISIBLE
            }
        }
        setContentView(inflate)
        if (url != null) {
            attachWebView(url)
        }
        initView()

        val intent = intent
        //如果是登录页面，做工具兼容处理
        val loginFrom500Web = intent.getBooleanExtra("login_500_web", false)
        // The login_500_web extra turns on SoftKeyboardResizer for this activity.
        if (loginFrom500Web) {
            SoftKeyboardResizer(this)
        }
    }

    /**
     * Runs after onCreate. With saved state, the intent is replaced by one holding the saved URL
     * and configuration before gotoUrl reads it; without saved state the launch intent is used
     * unchanged.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val intent = Intent()
        if (savedInstanceState != null) {
            intent.putExtra("url", savedInstanceState.getString(URL_TAG))
            intent.putExtra("web_configuration", savedInstanceState.getParcelable<Parcelable>(CONFIGURATION_TAG))
            setIntent(intent)
        }
        gotoUrl()
    }

    /**
     * Back is delegated to the webview instead of the default finish.
     */
    override fun onBackPressed() {
        mWebView.handleBack()
    }

    override fun onClick(v: View) {
        when {
            // Buttons are matched by identity, so only the title-bar views registered in initView
            // take part.
            v === mTitleBar.mBack -> mWebView.handleBack()

            v === mTitleBar.mClose -> finish()

            v === mTitleBar.mShare -> { //分享
                // Tells the page through eventSender.onClose, then registers the refresh receiver
                // once for the activity's lifetime.
                mWebView.eventSender.onClose()
                if (!isRegisterRefresh) {
                    val intentFilter = IntentFilter("com.renrorio.mesportstore.REFRESH_WEB")
                    localBroadcastManager?.registerReceiver(mRefreshReciver, intentFilter)
                    isRegisterRefresh = true
                }
                // Local sharing needs isShareLocal and a non-empty title; the title becomes the
                // share title.
                if (isShareLocal && !TextUtils.isEmpty(mTitleBar.mTitleText?.text?.toString())) {
                    LogUtil.d(EsunWebViewActivity::class.java.simpleName, "local shareabled")

                    val common = mDefaultShareChannelInfo.common
                    if (common != null) {
                        common.title = mTitleBar.mTitleText?.text?.toString()
                        var defaultUrl = SharePreferencesUtil.getString(
                            "default_share_url",
                            "client_preferences"
                        )
                        LogUtil.d(EsunWebViewActivity::class.java.simpleName, "default_portal =" + defaultUrl)

                        // URL choice: when a default share URL is stored and the current page is
                        // on the mobile portal, a page starting with the default URL plus
                        // "#/detail" shares itself. Any other portal page shares the default URL
                        // with fixed image, text and title. Off the portal, the last finished URL
                        // is used, or the launch URL before any page has finished.
                        defaultUrl = when {
                            !defaultUrl.isNullOrEmpty()
                                && (mShareUrl?.startsWith("http://m.portal.example") == true
                                || mShareUrl?.startsWith("https://m.portal.example") == true) -> {
                                if (mShareUrl?.startsWith(defaultUrl!! + "#/detail") == true) {
                                    LogUtil.d(EsunWebViewActivity::class.java.simpleName, "文章详情页")
                                    mShareUrl
                                } else {
                                    common.img =
                                            mHomeIcoUrl
                                    common.content =
                                            "让红单成为常态"
                                    common.title =
                                            "大神推单"
                                    defaultUrl
                                }
                            }
                            mShareUrl != null -> {
                                mShareUrl
                            }
                            else -> {
                                intent.getStringExtra("url")
                            }
                        }
                        common.url = defaultUrl
                    }

                    val shareDialog = ShareDialogFragment()
                    shareDialog.setChannelInfo(mDefaultShareChannelInfo)
                    // The dialog is shown from the webview's context, cast to BaseActivity.
                    shareDialog.show((mWebView.context as? BaseActivity)!!.supportFragmentManager,
                                     "shareDialogFragment")
                    // Returns so the onlyRefresh path below runs only when local sharing was
                    // skipped.
                    return
                }
                if (isOnlyRefresh) {
                    val shareDialog = ShareDialogFragment()
                    // Sets onlyRefresh on the shared default info, so it stays set for later
                    // dialogs.
                    mDefaultShareChannelInfo.onlyRefresh = true
                    shareDialog.setChannelInfo(mDefaultShareChannelInfo)
                    shareDialog.show((mWebView.context as? BaseActivity)!!.supportFragmentManager,
                                     "shareDialogFragment")
                }
            }

            v === mTitleBar.mTitleText -> {
                // Posted so the scroll runs on the view's message queue after the click has been
                // handled.
                mWebView.post {
                    LogUtil.d(EsunWebViewActivity::class.java.simpleName, "滚回头部")
                    mWebView.scrollTo(0, 0)  // 滚动到页面顶端
                }
                // After queueing the scroll, the page is told through eventSender.onPageFinished.
                mWebView.eventSender.onPageFinished()
            }

            // The menu button only forwards to eventSender.onBackPressed.
            v === mTitleBar.mMenu -> mWebView.eventSender.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //解绑登录广播
        localBroadcastManager?.unregisterReceiver(mLoginAndLogoutReceiver)

        //解绑刷新广播
        localBroadcastManager?.unregisterReceiver(mRefreshReciver)

        // Login state delivery is turned off before the webview is destroyed.
        mWebView.setLoginStateReceivable(false)

        //销毁
        mWebView.destroy()
    }

    //定位权限申请结果
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 7005 is the fine-location request; other codes are left to the superclass.
        if (requestCode == 7005) {
            LogUtil.d(EsunWebViewActivity::class.java.simpleName, "开启定位")
            val index = permissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)
            // 请求被中断时权限数组可能为空
            if (index >= 0 && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, a location request starts, and locationCallBack gets an empty action
                // whether it succeeds or fails.
                LocationManager.requestLocation(object : LocationCallback() {
                    override fun onLocationReceived(manager: LocationManager, location: BDLocation) {
                        if (locationCallBack != null) {
                            locationCallBack!!.onLocationResult {}
                        }
                    }

                    override fun onError(manager: LocationManager, errorCode: Int) {
                        if (locationCallBack != null) {
                            locationCallBack!!.onLocationResult {}
                        }
                    }
                })
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On denial from M on, stores whether the system would still show a rationale, so
                // later code can decide whether to ask again.
                val request = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                SharePreferencesUtil.putBoolean("location_permission_req_ui_need", request,
                                                "client_preferences")
            }
        }
    }

    /**
     * Logs only the vertical scroll positions, new and old.
     */
    class ScrollLogListener : EsunWebView.ScrollListener {
        override fun onScrolled(x: Int, y: Int, oldX: Int, oldY: Int) {
            LogUtil.d(EsunWebViewActivity::class.java.simpleName, "{" + y + " ," + oldY + "}")
        }
    }

    companion object {

        /**
         * Keys are prefixed with the class name to avoid clashing with other saved-state entries.
         */
        private val URL_TAG = EsunWebViewActivity::class.java.simpleName + ":url"
        private val CONFIGURATION_TAG = EsunWebViewActivity::class.java.simpleName + ":configuration"

        /**
         * @see .launch
         */
        @JvmStatic
        @JvmOverloads
        fun startWebView(context: Context, url: String?, configuration: WebViewConfiguration? = null) {
            // Same as launch, kept as a second entry point.
            launch(context, url, configuration)
        }

        /**
         * 使用新的页面启动EsunWebView
         * @param context 上下文
         * @param url 加载的网址
         * @param configuration 配置
         */
        @JvmStatic
        @JvmOverloads
        fun launch(context: Context, url: String?, configuration: WebViewConfiguration? = null) {
            // A null URL starts nothing; an empty URL is still launched and then hits the error
            // dialog in gotoUrl.
            if (url == null) {
                return
            }
            val intent = Intent(context, EsunWebViewActivity::class.java)
            intent.putExtra("url", url)
            // A null configuration is stored as an extra too, and gotoUrl passes it on to
            // ConfigurationParser.inject.
            intent.putExtra("web_configuration", configuration)
            // No new-task flag is added, so callers with a non-activity context must handle that
            // themselves.
            context.startActivity(intent)
        }
    }
}
