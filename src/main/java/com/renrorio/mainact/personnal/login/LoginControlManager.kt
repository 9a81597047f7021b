/*
 * Checks whether the stored login session is still usable and sends the user back to the login
 * screen when it is not. Every method reads the shared UserSession singleton and the current
 * activity from EsunApplication. validateCkState uses isTokenValid and AutoLoginUtil to decide,
 * and falls back to redirectToLogin. The kickDialogShown flag is shared by the forced-logout
 * dialog and validateCkState, so a redirect is skipped while that dialog is on screen.
 */
package com.renrorio.mainact.personnal.login

import android.app.Activity
import android.text.TextUtils
import com.renrorio.router.UrlRouter
import com.alibaba.fastjson.JSON
import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.future.future
import com.renrorio.mainact.personnal.login2.AutoLoginUtil
import com.renrorio.mainact.personnal.loginandregister.PhoneLoginAndRegisterActivity
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DialogUtil

object LoginControlManager {
    /**
     * Set and cleared from the dialog callbacks but read by validateCkState and
     * checkKickDialogShown; volatile makes each write visible to callers on other threads.
     */
    @Volatile
    private var kickDialogShown: Boolean = false

    // Tells the user the account was signed in on another device and offers to log in again
    fun monitorForcedLogout() {
        future {
            main {
                // The flag stops a second dialog from stacking on one already showing; with no
                // current activity nothing happens and no redirect follows.
                if (!kickDialogShown && EsunApplication.getContext().currentActivity != null) {
                    DialogUtil.createSingleBtnDialog(EsunApplication.getContext().currentActivity, "提示", "您的账号在其他设备登录，请重新登录。若不是您本人操作，请及时更改密码", "确定", object : DialogUtil.SingleBtnListener {
                        override fun onClick() {
                            redirectToLogin()
                        }
                    })?.apply {
                        // Clearing the flag on dismiss lets a later forced logout show the dialog
                        // again.
                        setOnDismissListener {
                            kickDialogShown=false
                        }
                        // Set only for a dialog that shows; its dismiss listener clears it.
                        kickDialogShown=true
                        show()
                    }
                }
            }
        }
    }

    fun syncUserToPreferences() {
        val userSession = UserSession.getInstance()
        userSession.run {
            logout()
            // When isLoggedIn is true, the JSON of toSerializableUserInfo is written under
            // "spdatakeyuserjson" in "client_preferences"; otherwise that key is deleted.
            if (isLoggedIn)
                SharePreferencesUtil.putString("spdatakeyuserjson",
                        JSON.toJSONString(toSerializableUserInfo()),
                        "client_preferences")
            else SharePreferencesUtil.deleteString("spdatakeyuserjson", "client_preferences")
        }
    }

    fun isTokenValid(): Boolean {
        UserSession.getInstance().run {
            // the ck counts as expired five seconds before its lifetime ends
            return TextUtils.isEmpty(ck).not() && loginTimeStamp + (getCkExpireOrDefault() - 5) * 1000 >= System.currentTimeMillis()
        }
    }

    /**
     * Lets callers avoid opening a second login prompt while the forced-logout dialog is up.
     */
    fun checkKickDialogShown() = kickDialogShown

    fun redirectToLogin(){
        val currentActivity: Activity? = EsunApplication.getContext().currentActivity
        // No redirect happens without a current activity or when the user is already on
        // PhoneLoginAndRegisterActivity, which keeps the login screen from opening twice.
        if (currentActivity != null && currentActivity !is PhoneLoginAndRegisterActivity) {
            syncUserToPreferences()
            UrlRouter.openUrl("mesport://login", currentActivity, currentActivity::startActivity)
        }
    }

    fun validateCkState(paramsMap:HashMap<String,String>):Boolean{
        // An empty ck counts as valid, so only an existing but expired ck goes on to the checks
        // below.
        var isCkValid = TextUtils.isEmpty(UserSession.getInstance().ck)||isTokenValid()
        if(!isCkValid){
            val needCk = paramsMap.containsKey("ck")
            LogUtil.d(LoginControlManager::class.java.simpleName,"check ck state request need ck?:${needCk}")
            // Only requests whose params carry a "ck" key try auto-login; any other request passes
            // with true, even though the ck has expired.
            if(needCk){
                isCkValid = AutoLoginUtil.getInstanceLazy().autoLogin()
                if(!isCkValid){
                    LogUtil.d(LoginControlManager::class.java.simpleName,"check ck state auto login request fail")
                    // After a failed auto-login the session is cleared before the redirect, so the
                    // user lands on the login screen already logged out.
                    UserSession.getInstance().logout()
                    if(!kickDialogShown){
                        redirectToLogin()
                    }
                }
            } else {
                isCkValid = true
            }
        }
        LogUtil.d(LoginControlManager::class.java.simpleName,"check ck state  return ck valid:${isCkValid}")
        return isCkValid
    }
}
