/*
 * Drives login by SMS code. After attach supplies the activity (held weakly) and a
 * VerifyCodeCallback, sendLoginCode requests a code and notifies the callback. verifyCode then
 * submits phone and code as a login. While that request runs, onStart calls the activity's
 * showDialog and onEnd calls dismissDialog. Success goes through LoginModel and then a finishself
 * login route. Unlike the password login, this presenter does not finish the activity itself
 * afterwards. showSuccessDialog offers a way to leave the screen.
 */
package com.renrorio.mainact.personnal.loginandregister.presenter

import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.personnal.loginandregister.view.VerifyCodeCallback
import com.renrorio.mainact.personnal.loginandregister.helper.LoginApi
import com.renrorio.mainact.personnal.loginandregister.helper.LoginModel
import com.renrorio.mainact.personnal.loginandregister.model.request.VerifyVerifyCodeRequestBean
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mesportstore.R
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.NetCallback
import com.renrorio.util.other.DialogUtil
import com.renrorio.router.UrlRouter
import java.lang.ref.WeakReference

class PhoneVerifyCodePresenter {
    private var activityRef: WeakReference<BaseActivity>? = null
    private var pageView: VerifyCodeCallback? = null
    private val verifyModel = LoginModel()

    private val activity: BaseActivity?
        get() = activityRef?.get()


    /**
     * Resolves against the current activity and yields null if that activity has been collected.
     */
    private fun localString(resId: Int) = activity?.getString(resId)

    fun attach(activity: BaseActivity, view: VerifyCodeCallback) {
        this.activityRef = WeakReference(activity)
        pageView = view
    }


    /**
     * The dialog has no title. Its left button finishes the activity, and its right button's
     * handler is empty.
     */
    fun showSuccessDialog() {
        activity?.let {
            DialogUtil.buildDoubleBtnDialog(
                it, null, localString(R.string.will_success_let_us_wait), localString(R.string.must_leave),
                localString(R.string.well),
                object : DialogUtil.DoubleBtnListener {
                    override fun leftBtnOnClickListener() {
                        activity?.finish()

                    }

                    override fun rightBtnOnclickListener() {

                    }

                })?.show()
        }
    }

    fun sendLoginCode(phone: String?) {
        activity?.let {
            // Uses the "applogin" type and omits the trailing type and token arguments that the
            // register flow passes.
            LoginApi.LoginApiHolder.sendVerifyCode(it, phone, "applogin", object : LoginApi.LoginApiListener {
                override fun onSuccess() {
                    pageView?.sendVerifyCodeSuccess()
                }

            })
        }
    }

    fun verifyCode(phone: String?, code: String?) {
        activity?.let {
            // Phone and code alone act as the login credentials; no password is involved.
            val requestBean = VerifyVerifyCodeRequestBean(phone, code, "https://api.vendor.example/meappuser/login/mobile_login")
            activity?.esunNetClient?.request(requestBean, null, object : NetCallback<LoginResponseBean?>() {
                override fun onNetError(exception: EsunException) {
                    if (!verifyModel.handleLoginFailure(exception, activity)) {
                        super.onNetError(exception)
                    }
                }

                // Paired with onStart below, so the activity's dialog is shown and then dismissed
                // around the request.
                override fun onEnd() {
                    super.onEnd()
                    activity?.dismissDialog()
                }

                override fun onStart() {
                    super.onStart()
                    activity?.showDialog()
                }

                override fun onSuccess(t: LoginResponseBean?) {
                    verifyModel.handleLoginSuccess(activity, t, false, false, true)
                    // Nothing is routed if the activity was collected before the response arrived.
                    val current = this@PhoneVerifyCodePresenter.activity ?: return
                    // Nothing is finished and no result is set after routing here, unlike the
                    // password login and the registration.
                    UrlRouter.openUrl("mesport://login?actiontype=finishself", current, LoginStartActivityFunction(current))
                }
            }, LoginResponseBean::class.java)
        }
    }
}
