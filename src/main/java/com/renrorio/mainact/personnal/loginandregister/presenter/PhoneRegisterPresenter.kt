/*
 * Drives the phone registration screen: opening the privacy policy and user agreement in the
 * in-app web view, requesting an SMS code, and submitting the registration. attach must run first.
 * It stores the activity, held weakly, and the VerifyCodeView that is told when a code has been
 * sent. A successful registration shows a toast and hands the response to LoginModel like a login.
 * It then routes a finishself login URL and finishes with RESULT_OK for the screen that started it
 * for a result.
 */
package com.renrorio.mainact.personnal.loginandregister.presenter

import android.app.Activity
import android.content.Intent
import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.personnal.loginandregister.view.VerifyCodeView
import com.renrorio.mainact.personnal.loginandregister.helper.LoginApi
import com.renrorio.mainact.personnal.loginandregister.helper.LoginModel
import com.renrorio.mainact.personnal.loginandregister.model.request.PhonePswRegisterRequestBean
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mainact.webview.conponent.EsunWebViewActivity
import com.renrorio.mesportstore.R
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.NetCallback
import com.renrorio.util.other.TextUtil
import com.renrorio.util.other.ToastUtil
import com.renrorio.router.UrlRouter
import core.digest.hash.ext.md5
import java.lang.ref.WeakReference

class PhoneRegisterPresenter {
    private var activityRef: WeakReference<BaseActivity>? = null
    private val registerModel = LoginModel()
    /**
     * Set in attach and kept as a strong reference, unlike the activity, and not cleared anywhere
     * in this class.
     */
    private var verifyView: VerifyCodeView? = null

    private val activity: BaseActivity?
        get() = activityRef?.get()

    fun openPrivacyPolicy() {
        activity?.let {
            val intent = Intent(it, EsunWebViewActivity::class.java)
            // The page address travels in the "url" extra of the web view intent.
            intent.putExtra("url", "https://m.vendor.example/user/policy.html")
            it.startActivity(intent)
        }
    }

    fun openUserAgreement() {
        activity?.let {
            val intent = Intent(it, EsunWebViewActivity::class.java)
            intent.putExtra("url", "https://m.vendor.example/user/agreement.html")
            it.startActivity(intent)
        }
    }

    fun attach(activity: BaseActivity, view: VerifyCodeView) {
        this.activityRef = WeakReference(activity)
        verifyView = view
    }

    fun close() {
        activity?.finish()
    }
    fun sendRegisterCode(phone: String?, token: String?) {
        activity?.let {
            // Requests a code of type "appregister" and passes the caller's token last; only
            // success is forwarded here, to verifyView.
            LoginApi.LoginApiHolder.sendVerifyCode(it, phone, "appregister", object : LoginApi.LoginApiListener {
                override fun onSuccess() {
                    verifyView?.sendVerifyCodeSuccess()
                }

            }, "2", token)
        }
    }


    fun register(phone: String?, password: String?, code: String?, source: String?) {
        // The request carries the md5 hash of the password plus TextUtil.maskAndShuffle of it. A
        // null password becomes an empty string for the latter only.
        val requestBean = PhonePswRegisterRequestBean(phone, md5(password), TextUtil.maskAndShuffle(password.orEmpty()), code, "2", "https://api.vendor.example/meappuser/register/mobile_register")
        activity?.esunNetClient?.request(requestBean, null, object : NetCallback<LoginResponseBean?>() {
            override fun onNetError(exception: EsunException) {
                // As in the login flow, the default error handling runs only when LoginModel has
                // not handled the failure.
                if (!registerModel.handleLoginFailure(exception, activity)) {
                    super.onNetError(exception)
                }
            }

            override fun onSuccess(t: LoginResponseBean?) {
                ToastUtil.showToast(activity?.getString(R.string.register_success))
                // Unlike the login flows, the fifth flag is false here, and the source the screen
                // was opened with is forwarded as the last argument.
                registerModel.handleLoginSuccess(activity, t, false, false, false, source)
                // Nothing is routed if the activity was collected before the response arrived.
                val current = this@PhoneRegisterPresenter.activity ?: return
                UrlRouter.openUrl("mesport://login?actiontype=finishself", current, RegisterStartActivityFunction(current))
                // The result is set only after routing and only while the activity is alive. A
                // caller using startActivityForResult sees success only in that case.
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }, LoginResponseBean::class.java)

    }
}
