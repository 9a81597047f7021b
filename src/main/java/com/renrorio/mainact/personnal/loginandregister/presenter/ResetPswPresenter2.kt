/*
 * Drives the first step of a password reset: requesting an SMS code of type "appresetpwd" and
 * checking it with the server. attach supplies the activity, held weakly, and the
 * VerifyCodeCallback that is told when a code has been sent. A successful check opens
 * SetNewPswActivity with "reset_psw", the same value PswFlowDialogListener checks for. While the
 * check runs, the activity's dialog is shown and then dismissed.
 */
package com.renrorio.mainact.personnal.loginandregister.presenter

import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.personnal.loginandregister.SetNewPswActivity
import com.renrorio.mainact.personnal.loginandregister.view.VerifyCodeCallback
import com.renrorio.mainact.personnal.loginandregister.helper.LoginApi
import com.renrorio.mainact.personnal.loginandregister.helper.LoginModel
import com.renrorio.mainact.personnal.loginandregister.model.request.VerifyVerifyCodeRequestBean
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.NetCallback
import java.lang.ref.WeakReference

class ResetPswPresenter2 {
    private var activityRef: WeakReference<BaseActivity>? = null
    private var pageView: VerifyCodeCallback? = null
    private val resetModel = LoginModel()

    private val activity: BaseActivity?
        get() = activityRef?.get()

    fun attach(activity: BaseActivity, view: VerifyCodeCallback) {
        this.activityRef = WeakReference(activity)
        pageView = view
    }

    fun close() {
        activity?.finish()
    }
    /**
     * Only a successful send is forwarded, to pageView.
     */
    fun sendResetCode(phone: String?) {
        activity?.let {
            LoginApi.LoginApiHolder.sendVerifyCode(it, phone, "appresetpwd", object : LoginApi.LoginApiListener {
                override fun onSuccess() {
                    pageView?.sendVerifyCodeSuccess()
                }

            })
        }
    }

    fun verifyResetCode(phone: String?, code: String?) {
        activity?.let {
            // Repeats the "appresetpwd" type that sendResetCode uses, and the response is read as
            // a plain String.
            val requestBean = VerifyVerifyCodeRequestBean(phone, code, "https://api.vendor.example/meappuser/verify/sms_code_verify", "appresetpwd")
            activity?.esunNetClient?.request(requestBean, null, object : NetCallback<String?>() {
                override fun onNetError(exception: EsunException) {
                    // Failures go to LoginModel first, as in the login flows; the default handling
                    // runs only if it returns false.
                    if (!resetModel.handleLoginFailure(exception, activity)) {
                        super.onNetError(exception)
                    }
                }

                // onStart and onEnd bracket the request with the activity's showDialog and
                // dismissDialog.
                override fun onEnd() {
                    super.onEnd()
                    activity?.dismissDialog()
                }

                override fun onStart() {
                    super.onStart()
                    activity?.showDialog()
                }

                // The response body is ignored; reaching onSuccess alone means the code was
                // accepted and the next step opens.
                override fun onSuccess(t: String?) {
                    SetNewPswActivity.startActivity(activity, "reset_psw")
                }
            }, String::class.java)
        }
    }
}
