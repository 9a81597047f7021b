/*
 * Drives the phone-and-password login screen, which attaches itself and then calls this presenter
 * to open the reset or registration screens or to log in. The activity is held only through a
 * WeakReference. Each action reads it afresh through the getter and does nothing once it is
 * detached or collected. A login sends phone and hashed password through the activity's
 * esunNetClient and lets LoginModel handle the outcome. On success it routes a finishself login
 * URL and then finishes the activity.
 */
package com.renrorio.mainact.personnal.loginandregister.presenter

import android.content.Intent
import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.personnal.loginandregister.PhoneWithPswRegisterActivity
import com.renrorio.mainact.personnal.loginandregister.ResetPswActivity
import com.renrorio.mainact.personnal.loginandregister.helper.LoginModel
import com.renrorio.mainact.personnal.loginandregister.model.request.PhonePswLoginRequestBean
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.NetCallback
import com.renrorio.router.UrlRouter
import core.digest.hash.ext.md5
import java.lang.ref.WeakReference

class PhonePswLoginPresenter {
    private var activityRef: WeakReference<BaseActivity>? = null
    private val loginModel = LoginModel()

    /**
     * Passed with the registration screen's launch so its result can be told apart in
     * onActivityResult.
     */
    val requestCode = 1

    private val activity: BaseActivity?
        get() = activityRef?.get()

    fun attach(activity: BaseActivity) {
        this.activityRef = WeakReference(activity)
    }
    fun close() {
        activity?.finish()
    }
    /**
     * After this, every method is a no-op until attach runs again, since the getter then returns
     * null.
     */
    fun detach() {
        this.activityRef = null
    }

    fun openResetPassword() {
        activity?.startActivity(Intent(activity, ResetPswActivity::class.java))
    }
    fun openPswRegister(actionType: String?) {
        activity?.startActivityForResult(Intent(activity, PhoneWithPswRegisterActivity::class.java).apply {
            actionType?.let {
                putExtra("actiontype", "modifypsw_suc")
            }
        }, requestCode)
    }

    fun login(phone: String?, password: String?) {
        // The request carries only the md5 hash of the password, with the phone as given.
        val requestBean = PhonePswLoginRequestBean(phone, md5(password), "https://api.vendor.example/meappuser/login/login")
        activity?.esunNetClient?.request(requestBean, null, object : NetCallback<LoginResponseBean?>() {
            override fun onNetError(exception: EsunException) {
                // LoginModel gets the first say on the error; the default NetCallback handling
                // runs only when it returns false.
                if (!loginModel.handleLoginFailure(exception, activity)) {
                    super.onNetError(exception)
                }
            }

            override fun onSuccess(t: LoginResponseBean?) {
                loginModel.handleLoginSuccess(activity, t, false, false, true)
                // The reference may have been cleared while the request was in flight;
                // handleLoginSuccess has then already run, but no routing or finishing follows.
                val current = this@PhonePswLoginPresenter.activity ?: return
                UrlRouter.openUrl("mesport://login?actiontype=finishself", current, LoginStartActivityFunction(current))
                // Runs after openUrl, so the router is handed the activity before the login screen
                // closes.
                activity?.finish()
            }
        }, LoginResponseBean::class.java)


    }

}
