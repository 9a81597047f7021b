/*
 * Backs the phone login screen and its third-party entry points. A code request leads through
 * UrlRouter to the code-entry page. The wechat and 500 flows end by posting a token or auth code
 * to a bind-login endpoint. A LoginResponseBean goes to onLoginSuccess, while error 1201 opens
 * ThirdBindPhoneActivity instead. Wechat results arrive as a local broadcast, so
 * registerWechatReceiver must run before the reply comes, and detach unregisters the receiver. The
 * activity is held weakly, and each action is skipped once it has been collected.
 */
package com.renrorio.mainact.personnal.loginandregister.presenter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.renrorio.router.UrlRouter
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.personnal.login.WeChatLoginHelper
import com.renrorio.mainact.personnal.loginandregister.PhoneWithPswLoginActivity
import com.renrorio.mainact.personnal.loginandregister.ThirdBindPhoneActivity
import com.renrorio.mainact.personnal.loginandregister.helper.LoginApi
import com.renrorio.mainact.personnal.loginandregister.helper.LoginModel
import com.renrorio.mainact.personnal.loginandregister.model.request.Third500BindRequestBean
import com.renrorio.mainact.personnal.loginandregister.model.request.ThirdWechatBindRequestBean
import com.renrorio.mainact.personnal.loginandregister.view.VerifyCodeCallback
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mainact.webview.conponent.EsunWebViewActivity
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.NetCallback
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.KeyboardUtil
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class PhoneLoginPresenter {
    private val repository = LoginModel()
    private var activityRef: WeakReference<BaseActivity>? = null
    /**
     * Created lazily from the current activity in registerWechatReceiver and reused on later
     * calls.
     */
    private var loginHelper: WeChatLoginHelper? = null
    private val broadcastManager = EsunApplication.getLocalBroadcastManager()
    private var receiver: WechatLoginReceiver? = null
    /**
     * Stops a repeated registerWechatReceiver call from registering a second receiver.
     */
    private var registered: Boolean = false

    private val activity: BaseActivity?
        get() = activityRef?.get()

    fun attach(activity: BaseActivity, view: VerifyCodeCallback) {
        activityRef = WeakReference(activity)
    }

    /**
     * Drops the activity reference so later callbacks find no activity and do nothing. It also
     * unregisters the receiver if one was ever created.
     */
    fun detach() {
        activityRef = null
        if (receiver != null && broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver!!)
        }
    }

    /**
     * 请求验证码
     */
    fun requestPhoneLogin(phoneNum: String) {
        activity ?: return
        // "applogin" is the scene tag; the typed phone number is the target of the code.
        LoginApi.LoginApiHolder.sendVerifyCode(activity!!, phoneNum, "applogin", object : LoginApi.LoginApiListener {
            override fun onSuccess() {
                // 跳转到输入验证码页面
                val uri = "mesport://phoneveritycode?phonenum=$phoneNum"
                // The number travels in the query, so the code-entry page knows which phone the
                // code was sent to.
                activity?.let { UrlRouter.openUrl(uri, it, it::startActivity) }
            }

        })
    }

    /**
     * 打开手机密码登录界面
     */
    fun openPhonePswLogin() {
        activity?.run {
            startActivity(Intent(activity, PhoneWithPswLoginActivity::class.java))
        }
    }

    /**
     * 打开用户协议
     */
    fun openUserAgreement() {
        activity?.run {
            val intent = Intent(this, EsunWebViewActivity::class.java)
            intent.putExtra("url", "https://m.sportapp.example/user/agreement.html")
            startActivity(intent)
        }
    }

    /**
     * 打开隐私政策
     */
    fun openUserPolicy() {
        activity?.run {
            val intent = Intent(this, EsunWebViewActivity::class.java)
            intent.putExtra("url", "https://m.sportapp.example/user/policy.html")
            startActivity(intent)
        }
    }

    /**
     * 完成该页面
     */
    fun finishAfterDelay() {
        // Needs a live activity at this point, because the reference is dereferenced directly.
        KeyboardUtil.hideKeyboard(activity!!)
        // finish runs 500 ms later on the Timer's own thread. The activity is read again at that
        // moment, so a collected activity is simply not finished.
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                activity?.finish()
            }
        }
        timer.schedule(task, 500)
    }

    private fun openBindPhone() {
        activity?.run { startActivity(Intent(activity, ThirdBindPhoneActivity::class.java)) }
    }

    /**
     * 绑定微信后登录
     */
    private fun loginWithWechatToken(token: String?) {
        // A null or empty token ends the flow silently, with no request and no message.
        if (token.isNullOrEmpty() || activity == null) return
        val bean = ThirdWechatBindRequestBean(token, "https://api.sportapp.example/meappuser/login/wechat_bind_login")
        activity?.esunNetClient?.request(bean, null, object : NetCallback<Any?>() {
            // Shows a progress dialog for the duration of the request; onEnd closes it.
            override fun onStart() {
                activity?.showDialog()
            }

            override fun onEnd() {
                activity?.dismissDialog()
            }

            override fun onSuccess(data: Any?) {
                // A null body is ignored, so the screen stays open without a message.
                val bean = data as LoginResponseBean?
                if (bean != null) {
                    onLoginSuccess(bean)
                }
            }

            override fun onNetError(exception: EsunException) {
                // Error code 1201 is sent to the bind-phone screen rather than to the generic
                // error handling.
                if (exception.code == 1201) {
                    openBindPhone()
                } else {
                    super.onNetError(exception)
                }
            }
        }, LoginResponseBean::class.java)
    }

    private fun onLoginSuccess(data: LoginResponseBean) {
        // The flags passed here are false, true, true, while BindPhonePresenter passes false,
        // false, true.
        repository.handleLoginSuccess(activity, data, false, true, true)
        // 将登录成功的信息传递给前一个页面
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }


    /**
     * 绑定500登录
     */
    fun bindWith500Auth(authCode: String?) {
        LogUtil.e("PhoneLoginAndRegisterPresenter", "500的authCode")
        // TextUtils.isEmpty treats both null and "" as empty, so neither sends a request.
        if (TextUtils.isEmpty(authCode))
            return
        val requestBean = Third500BindRequestBean(authCode, "https://api.sportapp.example/meappuser/login/partner_bind_login")
        // Same success and 1201 handling as the wechat path, but no progress dialog is shown here.
        activity?.esunNetClient?.request(requestBean, null, object : NetCallback<Any?>() {
            override fun onSuccess(data: Any?) {
                val bean = data as LoginResponseBean?
                if (bean != null) {
                    onLoginSuccess(bean)
                }
            }

            override fun onNetError(exception: EsunException) {
                if (exception.code == 1201) {
                    openBindPhone()
                } else {
                    super.onNetError(exception)
                }
            }
        }, LoginResponseBean::class.java)
    }

    /**
     * 打开500.com的登录界面
     */
    fun open500WebLogin() {
        activity ?: return
        val intent = Intent(activity, EsunWebViewActivity::class.java)
        // client_id 为占位值
        val url = String.format("https://passport.500.com/auth/auth.php?a=waplogin&client_id=%d&redirect_uri=http://api.sportapp.example&webtype=%d", 0, 2133)
        intent.putExtra("url", url)
        intent.putExtra("login_500_web", true)
        // The web view result comes back to the activity's onActivityResult under request code
        // 2003. The login_500_web extra flags this page for EsunWebViewActivity.
        activity?.startActivityForResult(intent, 2003)
    }

    /**
     * 注册微信登录广播接收者
     */
    fun registerWechatReceiver() {
        if (loginHelper == null && activity != null) {
            loginHelper = WeChatLoginHelper(activity!!)
        }
        if (loginHelper != null) {
            // The auth request is sent on every call, even when the receiver is already
            // registered.
            loginHelper?.sendAuthRequest()
            if (!registered) {
                receiver = WechatLoginReceiver()
                // This action string must equal the one the wechat callback broadcasts, or the
                // token never arrives.
                broadcastManager?.registerReceiver(receiver!!, IntentFilter("com.renrorio.mainact.personnal.loginandregister.utils.WechatLoginBroadCastReceiver"))
                registered = true
            }
        }
    }

    fun finishIfRequested() {
        val intent: Intent? = activity?.intent
        if (intent != null) {
            val actiontype: String? = intent.getStringExtra("actiontype")
            // Only an intent that carries actiontype=finishself closes the screen. A missing extra
            // leaves the screen open.
            if (actiontype != null && actiontype == "finishself") {
                activity?.finish()
            }
        }
    }

    /**
     * Declared as an inner class so it can call loginWithWechatToken. A missing token extra
     * becomes null, which loginWithWechatToken rejects.
     */
    private inner class WechatLoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val token = intent?.getStringExtra("_wxapi_sendauth_resp_token")
            loginWithWechatToken(token)
        }


    }
}
