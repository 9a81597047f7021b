/*
 * Drives the phone-binding step after a third-party login: bindThirdParty asks LoginApi for a bind
 * verification code, and bindMobile posts the phone and code to the bind endpoint. The resulting
 * LoginResponseBean is handed to LoginModel. The activity is held only weakly, so each call first
 * reads it and does nothing once it is gone. attach must run first.
 */
package com.renrorio.mainact.personnal.loginandregister.presenter

import com.renrorio.router.UrlRouter
import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.personnal.loginandregister.helper.LoginApi
import com.renrorio.mainact.personnal.loginandregister.helper.LoginModel
import com.renrorio.mainact.personnal.loginandregister.model.request.VerifyVerifyCodeRequestBean
import com.renrorio.mainact.personnal.loginandregister.view.VerifyCodeCallback
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mesportstore.R
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.NetCallback
import com.renrorio.util.other.ToastUtil
import java.lang.ref.WeakReference

class BindPhonePresenter {
    private val repository = LoginModel()
    private var activityRef: WeakReference<BaseActivity>? = null
    private var verifyView: VerifyCodeCallback? = null

    private val activity: BaseActivity?
        get() = activityRef?.get()

    fun attach(activity: BaseActivity, view: VerifyCodeCallback) {
        activityRef = WeakReference(activity)
        verifyView = view
    }

    fun onLoginFailed() {
        ToastUtil.showToast(activity?.getString(R.string.login_fail))
        activity?.finish()
    }

    /**
     * 发送第三方登录绑定手机的验证码
     */
    fun bindThirdParty(token: String?) {
        val activity = activity ?: return
        // The "apptpbind" tag marks this as a bind code. Only success reaches the view; this
        // listener adds no failure handling.
        LoginApi.LoginApiHolder.sendVerifyCode(activity, token, "apptpbind", object : LoginApi.LoginApiListener {
            override fun onSuccess() {
                verifyView?.sendVerifyCodeSuccess()
            }

        })
    }

    fun bindMobile(phone: String?, code: String?) {
        activity ?: return
        val requestBean = VerifyVerifyCodeRequestBean(phone, code, "https://api.sportapp.example/meappuser/register/bind_mobile")
        activity?.esunNetClient?.request(requestBean, null, object : NetCallback<Any?>() {
            override fun onSuccess(data: Any?) {
                // The nullable cast lets a null body through to handleLoginSuccess instead of
                // throwing.
                repository.handleLoginSuccess(activity, data as LoginResponseBean?, false, false, true)
                // The actiontype=finishself query matches the value
                // PhoneLoginPresenter.finishIfRequested checks before finishing.
                activity?.let { UrlRouter.openUrl("mesport://login?actiontype=finishself", it, it::startActivity) }   // 关闭该页面
            }

            override fun onNetError(exception: EsunException) {
                // The default NetCallback handling runs only when LoginModel reports that it did
                // not handle the exception itself.
                if (!repository.handleLoginFailure(exception, activity)) {
                    super.onNetError(exception)
                }
            }
        }, LoginResponseBean::class.java)
    }
}
