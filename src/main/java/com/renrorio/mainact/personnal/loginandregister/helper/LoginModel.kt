/*
 * Handles results of login-related requests. handleLoginFailure shows the server's error message
 * in a one-button dialog and returns whether it did, so callers know whether to run their own
 * default error handling. handleLoginSuccess saves the user to the history database and updates
 * the shared UserSession. It then stores or clears the cached user JSON in preferences and sends a
 * local login-success broadcast.
 */
package com.renrorio.mainact.personnal.loginandregister.helper

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSON
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.d.history.dao.UserHistoryDao
import com.renrorio.d.history.model.UserHistoryItem
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mesportstore.R
import com.renrorio.netclient.EsunException
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DialogUtil
import com.renrorio.util.other.ToastUtil
import org.jetbrains.anko.runOnUiThread

class LoginModel {

    /** 登录注册相关请求失败回调，返回是否已处理 **/
    fun handleLoginFailure(exception: EsunException, baseActivity: BaseActivity?): Boolean {
        LogUtil.d(LoginModel::class.java.simpleName, "performLoginOrRegisterFail() enter")
        var isHandled = false
        if (baseActivity == null) //异常情况
            // With no activity, no dialog can be shown, so false is returned and the caller's
            // default handling runs.
            return isHandled
        // Only code 5010 gives the dialog button a callback, which finishes the activity. Other
        // codes get no button callback.
        val mListener = if (5010 == exception.code) ActivityFinishCallback(baseActivity) else null
        // Codes 5003 and 5009 return false with no dialog. Every other code shows the message and
        // returns true; for example, 5010 shows it and finishes the activity on click.
        if (exception.code != 5003 && exception.code != 5009) {
            isHandled = true
            DialogUtil.buildSingleBtnDialog(baseActivity, null, exception.errorMessage,
                    baseActivity.getString(R.string.button_ok), mListener)?.show()
        }
        return isHandled
    }

    class ActivityFinishCallback(private val activity: BaseActivity) : DialogUtil.SingleBtnListener {
        override fun onClick() {
            activity.finish()
        }
    }

    /**登录成功回调***/
    fun handleLoginSuccess(context: Context?, loginResponseBean: LoginResponseBean?, isAutoLogin: Boolean, isSaveUserHistory: Boolean, needTip: Boolean? = null, actionType: String? = null) {
        // A response without ck is treated as a failure. A toast is posted to the UI thread, and
        // nothing is stored or broadcast. With a null context, nothing happens at all.
        if (loginResponseBean == null || TextUtils.isEmpty(loginResponseBean.ck)) {
            context?.runOnUiThread(LoginErrorToast)
        } else {
            val username = loginResponseBean.username
            val ck = loginResponseBean.ck
            val dao = UserHistoryDao()
            dao.saveUser(UserHistoryItem(username, ck, isAutoLogin, System.currentTimeMillis(), isSaveUserHistory))
            // The DAO is closed right after its single write.
            dao.close()
            UserSession.getInstance().updateFromLoginResponse(loginResponseBean)
            // 如果 当前已经登录，把当前用户信息保存到本地
            if (UserSession.getInstance().isLoggedIn) {
                SharePreferencesUtil.putString("spdatakeyuserjson", JSON.toJSONString(UserSession.getInstance().toSerializableUserInfo()), "client_preferences")
            } else {
                SharePreferencesUtil.deleteString("spdatakeyuserjson", "client_preferences")
            }
            // This flag is set on every response that has ck, whether or not the session counts as
            // logged in.
            SharePreferencesUtil.putBoolean("has_user_logined", true, "client_preferences")
            if (needTip == true) {
                // A needTip of null or false shows no toast.
                ToastUtil.showToast(context?.getString(R.string.login_success))
            }
            // 发送登录成功广播
            val intent = Intent("com.renrorio.ui_panther.mainact.login.successful")
            intent.putExtra("is_auto_login", isAutoLogin)
            // Any non-null actionType adds the same fixed extra value.
            if (actionType != null) {
                intent.putExtra("actiontype", "modifypsw_suc")
            }
            // If the application returns no LocalBroadcastManager, no broadcast is sent.
            EsunApplication.getLocalBroadcastManager()?.sendBroadcast(intent)
        }
    }

    /**
     * A singleton function object, so runOnUiThread can take it as its (Context) -> Unit block.
     */
    object LoginErrorToast : (Context)->Unit{
        override fun invoke(context: Context) {
            ToastUtil.showToast("登录异常，请重新登录")
        }
    }
}
