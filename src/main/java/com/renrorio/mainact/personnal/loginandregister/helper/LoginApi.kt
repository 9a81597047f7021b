/*
 * Sends the SMS verification code request and handles its callbacks. sendVerifyCode builds a
 * request bean and passes it to the activity's network client with VerifyCodeNetCallback. The
 * callback shows a progress dialog on start and hides it on end. It reports success to the
 * listener, and lets LoginModel handle errors before the default handling.
 */
package com.renrorio.mainact.personnal.loginandregister.helper

import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.personnal.loginandregister.model.request.SendVerifyCodeRequestBean
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.NetCallback

class LoginApi {
    companion object LoginApiHolder {

        /** 发送验证码 **/
        fun sendVerifyCode(baseActivity: BaseActivity, phoneNum: String?, verifyCodeType: String, listener: LoginApiListener?, timestamp: String? = null, randstr: String? = null) {
            // timestamp and randstr default to null and are passed to the bean unchanged.
            val request = SendVerifyCodeRequestBean(phoneNum, verifyCodeType, "https://api.sportsapp.example/meappuser/verify/sms_code_send", timestamp, randstr)
            baseActivity.esunNetClient.request(request, null, VerifyCodeNetCallback(baseActivity, listener), String::class.java)
        }

        /** 发送验证码回调 **/
        class VerifyCodeNetCallback(private val baseActivity: BaseActivity, private val listener: LoginApiListener?) : NetCallback<Any?>() {
            override fun onSuccess(response: Any?) {
                // With a null listener, success has no effect beyond the dialog being dismissed.
                listener?.onSuccess()
            }

            override fun onStart() {
                super.onStart()
                baseActivity.showDialog()
            }

            override fun onEnd() {
                super.onEnd()
                baseActivity.dismissDialog()
            }

            override fun onNetError(exception: EsunException) {
                // With a non-null activity, the default handling runs only for codes 5003 and
                // 5009, because every other code shows LoginModel's dialog.
                if (!LoginModel().handleLoginFailure(exception, baseActivity)) {
                    super.onNetError(exception)
                }
            }
        }
    }

    interface LoginApiListener{
        fun onSuccess()
    }
}
