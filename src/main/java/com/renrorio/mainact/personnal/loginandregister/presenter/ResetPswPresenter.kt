/*
 * Runs the reset-password code step. sendResetCode requests an "appresetpwd" code and tells the
 * view when it has been sent. verifyResetCode checks the entered code and, on success, opens
 * SetNewPswActivity. The activity is weakly held, so both calls are skipped once it is gone.
 */
package com.renrorio.mainact.personnal.loginandregister.presenter

import android.content.Intent
import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.personnal.loginandregister.SetNewPswActivity
import com.renrorio.mainact.personnal.loginandregister.helper.LoginApi
import com.renrorio.mainact.personnal.loginandregister.helper.LoginModel
import com.renrorio.mainact.personnal.loginandregister.model.request.VerifyVerifyCodeRequestBean
import com.renrorio.mainact.personnal.loginandregister.view.VerifyCodeCallback
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.NetCallback
import java.lang.ref.WeakReference

class ResetPswPresenter {
    private val repository = LoginModel()
    private var activityRef: WeakReference<BaseActivity>? = null
    private var verifyView: VerifyCodeCallback? = null

    private val activity: BaseActivity?
        get() = activityRef?.get()

    fun attach(activity: BaseActivity, view: VerifyCodeCallback?) {
        activityRef = WeakReference(activity)
        verifyView = view
    }

    fun finishActivity() {
        activity?.finish()
    }

    /**
     * 发送验证码
     */
    fun sendResetCode() {
        activity ?: return
        // No target is passed, only the "appresetpwd" scene.
        LoginApi.LoginApiHolder.sendVerifyCode(activity!!, null, "appresetpwd", object : LoginApi.LoginApiListener {
            override fun onSuccess() {
                verifyView?.sendVerifyCodeSuccess()
            }

        })
    }

    /**
     * 验证重置密码的验证码
     */
    fun verifyResetCode(code: String?) {
        activity ?: return
        // The phone is null and the scene tag repeats the one used by sendResetCode, so the check
        // applies to that same code.
        val requestBean = VerifyVerifyCodeRequestBean(null, code,
                "https://api.sportapp.example/meappuser/verify/sms_code_verify", "appresetpwd")
        activity?.esunNetClient?.request(requestBean, null, object : NetCallback<Any?>() {

            override fun onSuccess(data: Any?) {
                // The body, parsed as String, is not read; any success means the code was
                // accepted.
                val context = activity
                context?.run {
                    val intent = Intent(this, SetNewPswActivity::class.java)
                    // The "from" extra tells SetNewPswActivity it was reached through the
                    // modify-password path.
                    intent.putExtra("from", "modify_psw")
                    startActivity(intent)
                }
            }

            override fun onNetError(exception: EsunException) {
                // The default error handling applies only when LoginModel leaves the exception
                // unhandled.
                if (!repository.handleLoginFailure(exception, activity)) {
                    super.onNetError(exception)
                }
            }

            override fun onStart() {
                // The base onStart runs first, then the dialog is shown; onEnd mirrors this when
                // closing it.
                super.onStart()
                activity?.showDialog()
            }

            override fun onEnd() {
                super.onEnd()
                activity?.dismissDialog()
            }
        }, String::class.java)
    }
}
