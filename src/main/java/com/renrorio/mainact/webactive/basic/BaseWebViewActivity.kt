/*
 * Hosts a web page in a swipe-back web fragment under a title bar and routes traffic between the
 * page and the app. onCreate builds the views, fragment and bridge callback, reads the starting
 * URL and title from the intent, then registers for login and logout broadcasts. Loading checks
 * the stored session first and may run an automatic login before the page loads. The bridge passes
 * page data to handlerWeb4AppData and asks getWebViewParams for values, and activity results (file
 * upload, contact pick) are sent back to the page. Back presses walk the web history and close the
 * activity once it runs out.
 */
package com.renrorio.mainact.webactive.basic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.statistics.StatisticsReporter
import com.renrorio.mainact.home.reciever.LoginChangedReceiver
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.webactive.SwipeBackWebFragment
import com.renrorio.mainact.webactive.task.AutoLoginTask
import com.renrorio.mainact.webview.webconfiguration.WebViewConfiguration
import com.renrorio.mesportstore.R
import com.renrorio.util.other.DialogUtil
import com.renrorio.util.share.bean.SquareItem
import com.renrorio.util.view.titlebar.EsunTitleBar
import java.net.URLDecoder
import kotlin.jvm.JvmField
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class BaseWebViewActivity : BaseActivity(), View.OnClickListener {
    private val localBroadcastManager = EsunApplication.getLocalBroadcastManager()
    /**
     * Set only in onCreate, so the stay time logged in onStop is always measured from creation,
     * not from the last resume.
     */
    private var temTime: Long = 0
    private var lastPage: String = ""
    private var mProgressBar: ProgressBar? = null
    @JvmField
    protected var mWebView: SwipeBackWebFragment? = null
    protected var mTitleBar: EsunTitleBar? = null
    @JvmField
    protected var mTitle: TextView? = null
    protected var mClose: ImageView? = null
    protected var mBack: ImageView? = null
    protected var mMenu: ImageView? = null
    protected var mShare: ImageView? = null
    private var mWebViewActionListener: WebBridgeCallback? = null
    @JvmField
    protected var mUrl: String? = null
    protected var returnUrl: String = ""
    private var logoutReceiver: LoginChangedReceiver? = null
    /**
     * Pending file-upload callback from the page; it is answered once with the result of request
     * code 1 and then cleared.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null

    /**
     * 处理网页传给客户端的数据
     */
    protected open fun handlerWeb4AppData(type: String?, data: String?) {
        // A decode failure leaves the data as an empty string rather than aborting, so the type
        // dispatch below still runs.
        val decodeData: String = try {
            URLDecoder.decode(data, "utf-8")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // The match ignores case; a null type matches no branch, so nothing happens.
        if (type.equals("share", ignoreCase = true)) {
            try {
                mWebView!!.showShareDialog(decodeData)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (type.equals("500pay", ignoreCase = true)) {
            try {
                requestMakeOrder()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (type.equals("500recharge", ignoreCase = true)) {
            try {
                processActionRecharge()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun processActionRecharge() {

    }

    private fun requestMakeOrder() {

    }

    /**
     * 用于子类处理webview的参数，主要用于webview获取客户端的参数
     */
    protected open fun getWebViewParams(type: String?): String {
        // The default gives an empty string for every key; subclasses override it to answer the
        // page's getStorageItem requests.
        return ""
    }


    /**
     * 返回成功获取的联系人的json数据
     */
    private fun getUserPhoneNums(data: Intent?): String {
        // The result is always shaped as {"data":[...]}; if any step throws, the entries collected
        // so far are still returned, which may be an empty array.
        val jsonObject = JSONObject()
        val list = JSONArray()
        try {
            val uri = data!!.data
            if (uri != null) {
                val cursor = this@BaseWebViewActivity.contentResolver.query(uri,
                        null, null, null, null)
                // Only the first row of the picked contact URI is read, so one contact's numbers
                // at most are returned.
                if (cursor != null && cursor.moveToNext()) {
                    val contactId = cursor.getColumnIndex(ContactsContract.Contacts._ID)
                    val name = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                    val c_id = cursor.getString(contactId)
                    val c_name = cursor.getString(name)

                    //查看是否有电话
                    val hasPhone = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                    // HAS_PHONE_NUMBER is checked first so that the phone table is queried only
                    // for contacts that have a number.
                    if (cursor.getInt(hasPhone) > 0) {
                        //获得联系人的电话号码的cursor;
                        val cursorPhone = contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + c_id, null,
                                null)
                        if (cursorPhone != null && cursorPhone.moveToFirst()) {
                            do {
                                var phoneNumber = cursorPhone.getString(cursorPhone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    //过滤掉-
                                    phoneNumber = phoneNumber.replace("-".toRegex(), "")
                                    if (phoneNumber.length > 10) {
                                        val item = JSONObject()
                                        item.put("name", c_name)
                                        item.put("phonenum", phoneNumber)
                                        list.put(item)
                                    }
                                }
                            } while (cursorPhone.moveToNext())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            jsonObject.put("data", list)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    /**
     * 使用fragment加载webview
     */
    private fun initView() {
        // The bridge callback must exist before attach below, which dereferences it with !!.
        initWebViewListener()
        mTitleBar = titleBar
        mTitle = mTitleBar!!.mTitleText
        mClose = mTitleBar!!.mClose
        mBack = mTitleBar!!.mBack
        mMenu = mTitleBar!!.mMenu
        mShare = mTitleBar!!.mShare
        mProgressBar = findViewById<ProgressBar>(R.id.webview_pb)
        val container = findViewById<LinearLayout>(R.id.webview_container_ll)
        container.setBackgroundResource(R.color.white)

        mWebView = SwipeBackWebFragment()
        // The fragment is given the title bar, progress bar and bridge callback before it is
        // committed into the container.
        mWebView!!.attach(mTitleBar!!, mProgressBar!!, mWebViewActionListener!!)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.webview_container_ll, mWebView!!)
        transaction.commit()
        mClose!!.visibility = View.VISIBLE
        mBack!!.setOnClickListener(this)
        mClose!!.setOnClickListener(this)

        mTitleBar!!.setOnClickListener(this)
        mShare!!.setOnClickListener(this)

        // Full-screen swiping is turned off for the swipe layout.
        swipeLayout!!.setAllScreenSwipable(false)
    }

    private fun notifyWebViewDataChange() {
        mWebView?.callWebViewDataChange()
    }

    @SuppressLint("NewApi")
    protected open fun initData(intent: Intent?) {
        if (intent != null) {
            val title = intent.getStringExtra("title")
            val url = intent.getStringExtra("url")
            val configuration = intent.getParcelableExtra<WebViewConfiguration>("web_configuration")
            if (!TextUtils.isEmpty(title)) {
                mTitle!!.text = title
            }
            // mWebView is dereferenced with !!, so initData must run after initView has created
            // the fragment; onCreate keeps that order.
            mWebView!!.setExtensionWebConfiguration(configuration)
            // With an empty or missing URL nothing loads; the single-button dialog closes the
            // activity when confirmed.
            if (!TextUtils.isEmpty(url)) {
                loadWebViewUrl(url)
            } else {
                val alertDialog = DialogUtil.createSingleBtnDialog(this, "温馨提示",
                        "页面加载地址错误，请稍后重试", "确定", object : DialogUtil.SingleBtnListener {
                    override fun onClick() {
                        this@BaseWebViewActivity.finish()
                    }
                })
                alertDialog?.show()
            }
        }
    }


    /**
     * 加载webview中的数据，如果需要登录，则会自行登录
     *
     * @param url 需要加载的地址
     */
    protected fun loadWebViewUrl(url: String?) {
        // The URL is stored first so that autoLoginSuccess can load it after an automatic login
        // finishes.
        mUrl = url
        if (UserSession.getInstance().isLoggedIn) {
            val userSession = UserSession.getInstance()
            val isSessionExpired = TextUtils.isEmpty(userSession.ck) ||
                    (userSession.getCkExpireOrDefault() - 5L) * 1000 + userSession.loginTimeStamp < System.currentTimeMillis()
            if (!isSessionExpired) {
                goToLoadUrl(mUrl)
            } else {
                // For a logged-in user with a missing or expired ck, the page is not loaded here;
                // only autoLoginSuccess loads mUrl.
                val autoLoginHelper = AutoLoginTask(this)
                autoLoginHelper.execute()
            }
        } else {
            goToLoadUrl(mUrl)
        }
    }

    /**
     * 注册登录状态注册
     */
    private fun registerLoginReciver() {
        logoutReceiver = LoginChangedReceiver(object : LoginChangedReceiver.LoginListener {
            override fun onLogin(intent: Intent?, isAutoLogin: Boolean) {
                if (mWebView != null) {
                    val userSession = UserSession.getInstance()
                    var sessionValid = false
                    if (!TextUtils.isEmpty(userSession.ck)) {
                        val time = userSession.loginTimeStamp
                        // This is the same validity rule as in loadWebViewUrl, written as the
                        // opposite comparison, so the page reloads only when the new session is
                        // valid.
                        sessionValid = (userSession.getCkExpireOrDefault() - 5L) * 1000 + time >= System.currentTimeMillis()
                    }

                    if (sessionValid) {
                        mWebView!!.reload()
                        mWebView!!.processLoginSuccess(intent)
                    }
                }
            }

            override fun onLogout() {
                val cookieManager = CookieManager.getInstance()
                // Session cookies are removed before the reload, so the page loads without them
                // after a logout.
                cookieManager.removeSessionCookie()
                if (mWebView != null) {
                    mWebView!!.reload()
                }

            }
        })
        var intentFilter = IntentFilter("com.renrorio.ui_panther.mainact.login.successful")
        intentFilter.addAction("com.renrorio.ui_panther.mainact.logout.successful")
        // Both the login and logout actions go to one receiver; onDestroy unregisters it.
        localBroadcastManager!!.registerReceiver(logoutReceiver!!, intentFilter)
    }

    private fun webviewGoBack(): Boolean {

        val canGoBack: Boolean

        val history = mWebView!!.copyBackForwardList()
        // When the history holds exactly two entries and the first URL contains "redirect=1", the
        // activity closes instead of going back to that entry.
        if (history != null && history.size == 2) {
            val item = history.getItemAtIndex(0)
            val historyUrl = item.url
            if (historyUrl.contains("redirect=1")) {
                finish()
                return false
            }
        }

        // Returns true only when a web history step was taken; in every other case the activity
        // finishes and false is returned.
        if (mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            canGoBack = true
        } else {
            canGoBack = false
            finish()
        }

        return canGoBack
    }

    fun autoLoginSuccess() {
        // Loads the URL saved by loadWebViewUrl, not a newly passed one.
        goToLoadUrl(mUrl)
    }

    /**
     * 加载webview的url
     */
    private fun goToLoadUrl(url: String?) {
        // Returns without doing anything if the fragment has not been created yet.
        if (mWebView == null)
            return
        mWebView?.loadUrl(url)
    }

    override fun dump(): String {
        return mWebView!!.dump()
    }

    fun setUploadMessage(mUploadMessage: ValueCallback<Uri>?) {
        this.mUploadMessage = mUploadMessage
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Request code 1 delivers the file-chooser result; a cancel or missing data gives null to
        // the page. With no pending callback the method returns before super.onActivityResult is
        // called.
        if (requestCode == 1) {

            if (mUploadMessage == null) {
                return
            }
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            mUploadMessage!!.onReceiveValue(result)
            // Cleared so that each upload callback gets only one value.
            mUploadMessage = null

        } else if (requestCode == 2017 && resultCode == Activity.RESULT_OK) {

            // 选择联系人的结果
            val result = getUserPhoneNums(data)
            mWebView!!.sendAsychApp4WebData("contact", result)

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 初始化webview的交互代码
     */
    protected fun initWebViewListener() {
        mWebViewActionListener = object : WebBridgeCallback {
            override fun handleRabbitAction(protocolInfo: RabbitPTInfo?): Boolean {
                // When the interceptor reports true, the action counts as handled without reaching
                // the fragment.
                if (doRabbitInteceptor()) {
                    return true
                } else {
                    // Only a valid protocol with a non-empty action type goes to the fragment;
                    // false means the action was not handled here.
                    if (protocolInfo != null && protocolInfo.isProtocolValide && !TextUtils.isEmpty(protocolInfo.getActionType())) {
                        mWebView!!.handlerRabbitProtoclData(protocolInfo, mTitleBar!!, mTitle!!, mMenu!!, mShare!!, mBack!!)
                        return true
                    }
                }
                return false
            }

            override fun setStorageItem(key: String, value: String) {
                // The storage key is used as the action type for handlerWeb4AppData.
                handlerWeb4AppData(key, value)
            }

            override fun getStorageItem(key: String): String? {
                // The page's read request is answered by getWebViewParams, which subclasses can
                // override.
                return getWebViewParams(key)
            }

            override fun shareSquareItem(item: SquareItem) {

            }

        }
    }

    /**
     * 处理lib_rabbit协议的拦截，如果拦截成功，则不返回
     */
    protected fun doRabbitInteceptor(): Boolean {
        return false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent reuses this activity: its title, configuration and URL are applied to the
        // existing fragment.
        initData(intent)
    }

    override fun onStop() {
        super.onStop()
        // Logs how long the page has been open since onCreate, under the referrer name set there.
        StatisticsReporter.getInstance().logWebStayTime(lastPage, "BaseWebViewActivity",
                mUrl, System.currentTimeMillis() - temTime)
    }

    override
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            // The back key's result is returned directly without calling super, so the web history
            // decides whether back is consumed.
            return webviewGoBack()
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View) {
        // The view ids match the title bar's back, close, menu and share icons; clicks on the
        // title bar itself match no branch.
        when (v.id) {
        // 导航栏组建
            R.id.head_back_iv //返回按钮
            -> webviewGoBack()
            R.id.head_close_iv //关闭按钮
            -> finish()
            R.id.head_menu_iv -> mWebView!!.callWebviewMenuClick()
            R.id.head_share_iv //分享按钮
            -> mWebView!!.callWebviewShare()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView looks up the progress bar and container by id.
        setContentView(R.layout.webview_comm_activity)
        lastPage = StatisticsReporter.KEY_REFERER_CLASSNAME_ACTIVITY
        temTime = System.currentTimeMillis()
        // The order matters: initView creates the fragment that initData and the receiver
        // callbacks use.
        initView()
        initData(intent)
        registerLoginReciver()
    }

    override fun onDestroy() {
        localBroadcastManager!!.unregisterReceiver(logoutReceiver!!)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page is told about data changes each time the activity
        // returns to the foreground.
        notifyWebViewDataChange()
    }
}
