/*
 * Drives the reset-password request. The activity attaches itself first, then resetPassword sends
 * the hashed new password with the reset key. The activity is held weakly and read again in each
 * callback, so once it is collected, the dialog and error steps do nothing. Network errors go to
 * LoginModel first. On success, a non-cancelable one-button dialog shows the newpsw_set_to_login
 * message, with PswFlowDialogListener as its button handler.
 */
package com.renrorio.mainact.personnal.loginandregister.presenter

import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.personnal.loginandregister.helper.LoginModel
import com.renrorio.mainact.personnal.loginandregister.model.request.SetNewPswRequestBean
import com.renrorio.mesportstore.R
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.NetCallback
import com.renrorio.util.other.DialogUtil
import core.digest.hash.ext.md5
import java.lang.ref.WeakReference

class SetNewPswPresenter {
    private val dispatcher = LoginModel()
    private var activityRef: WeakReference<BaseActivity>? = null
    private fun getCurrentActivity(): BaseActivity? = activityRef?.get()
    val activity: BaseActivity? get() = activityRef?.get()

    /**
     * Must be called before resetPassword. Without an attached activity there is no network
     * client, so no request is sent.
     */
    fun attachActivity(activity: BaseActivity) {
        activityRef = WeakReference(activity)
    }

    fun finishActivity() {
        activityRef?.get()?.finish()
    }

    fun resetPassword(newPsw: String?, resetKey: String?) {
        // The new password is passed through md5 before it goes into the request bean.
        val mNewRequestBean = SetNewPswRequestBean(md5(newPsw), resetKey, "https://api.sportsapp.example/meappuser/register/reset_pwd")
        getCurrentActivity()?.esunNetClient?.run {
            request(mNewRequestBean, null, object : NetCallback<Any?>() {
                override fun onStart() {
                    super.onStart()
                    getCurrentActivity()?.showDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    getCurrentActivity()?.dismissDialog()
                }

                override fun onNetError(exception: EsunException) {
                    // The default handling runs only when LoginModel showed no dialog. This
                    // includes the case where the activity is already gone.
                    if (!dispatcher.handleLoginFailure(exception, getCurrentActivity())) {
                        super.onNetError(exception)
                    }
                }

                override fun onSuccess(response: Any?) {
                    val dialog = getCurrentActivity()?.let {
                        DialogUtil.buildSingleBtnDialog(it, "", it.getString(R.string.newpsw_set_to_login),
                                it.getString(R.string.button_ok), PswFlowDialogListener(this@SetNewPswPresenter))
                    }
                    // Making the dialog non-cancelable means a back press cannot dismiss it, so
                    // the user has to use its button.
                    dialog?.setCancelable(false)
                    dialog?.show()
                }
            }, String::class.java)
        }
    }
}
