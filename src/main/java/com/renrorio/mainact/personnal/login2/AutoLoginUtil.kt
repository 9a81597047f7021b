/*
 * Performs a token-based automatic login, either on an RxJava IO thread via startAutoLogin or
 * synchronously via autoLogin. autoLogin holds a ReentrantLock for its whole run, so concurrent
 * callers queue, and after a success any call within five seconds returns true at once from the
 * loggedIn flag. On success it saves the user to the history database, refreshes UserSession,
 * stores the serialized user in shared preferences and sends a local login-success broadcast. On
 * any other status it logs the session out and rewrites or clears the stored user.
 */
package com.renrorio.mainact.personnal.login2

import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.renrorio.EsunApplication
import com.renrorio.d.history.dao.UserHistoryDao
import com.renrorio.d.history.model.UserHistoryItem
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.login.LoginControlManager
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.request.AutoLoginRequestBean
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.net.basic.ResponseBean
import com.renrorio.net.util.ParamCodec
import com.renrorio.net.util.RequestHelper
import com.renrorio.util.other.CipherUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * 自动登录工具类
 *
 */
class AutoLoginUtil {
    companion object {
        val instance: AutoLoginUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AutoLoginUtil() }

        @JvmStatic
        fun getInstanceLazy() = instance
    }
    /**
     * True for resetDelayMillis after a successful login; Volatile because a Timer thread clears
     * it.
     */
    @Volatile
    private var loggedIn = false
    private val lock: Lock = ReentrantLock()
    private val resetDelayMillis = 5000L
    @Volatile
    private var inProgress = false
    /**
     * 开启自动登录
     */
    fun startAutoLogin() {
        // inProgress is read without the lock, so a call arriving while another thread runs
        // autoLogin returns without scheduling anything.
        if (inProgress) {
            return
        }
        // subscribeOn moves the blocking network call in autoLogin onto an RxJava IO thread, so
        // the caller returns immediately.
        val observer = Observable.create<Any> { e -> autoLoginOnEmitter(e) }
            .subscribeOn(Schedulers.io())
        observer.subscribe()
    }

    private fun autoLoginOnEmitter(emitter: ObservableEmitter<Any>) {
        autoLogin()
    }

    /**
     * 执行自动登录
     * @return 是否登录成功
     */
    fun autoLogin(): Boolean {
        // The lock serialises logins: a second caller blocks here and then, if the first
        // succeeded, sees loggedIn true and skips the request.
        lock.lock()
        inProgress = true
        // Within resetDelayMillis of a success, success is reported again without a network call;
        // this path and the empty-token one must unlock and clear inProgress themselves because
        // they skip the method's tail.
        if (loggedIn) {
            //防抖
            inProgress = false
            lock.unlock()
            return true
        }
        if (TextUtils.isEmpty(UserSession.getInstance().token)) {
            inProgress = false
            lock.unlock()
            return false
        }
        var res = false
        try {
            val response = RequestHelper.executeRequest(AutoLoginRequestBean().apply {
                url = "https://api.service.example/meappuser/login/auto_token_login"
                username = UserSession.getInstance().username
                token = UserSession.getInstance().token
            })
            // A null response, a non-2xx response or an empty body leaves res false without
            // touching the session.
            if (response != null && response.isSuccessful && response.body() != null) {
                val responseStr = response.body()?.string()
                val responseBean = JSON.parseObject(responseStr, ResponseBean::class.java) as ResponseBean
                // The server status drives the outcome: 100 parses the login data, while -1002,
                // -105 and any other status log the session out, and only -105 also notifies
                // LoginControlManager.
                when (responseBean.status) {
                    -1002, -105 -> {
                        UserSession.getInstance().logout()
                        // isLoggedIn is re-checked after logout so the stored user JSON mirrors
                        // whatever state logout left, being either rewritten or deleted.
                        if (UserSession.getInstance().isLoggedIn) {
                            val infoJson = JSON.toJSONString(UserSession.getInstance().toSerializableUserInfo())
                            SharePreferencesUtil.putString("spdatakeyuserjson", infoJson, "client_preferences")
                        } else {
                            SharePreferencesUtil.deleteString("spdatakeyuserjson", "client_preferences")
                        }
                        if (responseBean.status == -105) {
                            LoginControlManager.monitorForcedLogout()
                        }
                    }
                    100 -> {
                        var data = responseBean.data
                        // When a Sec-Key header is present the data field is Base64 ciphertext:
                        // ParamCodec recovers the key from the header and CipherUtil decrypts it;
                        // otherwise data is parsed as plain JSON.
                        val secKeyHeader = response.header("Sec-Key")
                        if (!TextUtils.isEmpty(secKeyHeader)) {
                            val encryptByteArr = Base64.decode(data, Base64.DEFAULT)
                            val secKey = ParamCodec.recoverSecretKey(secKeyHeader!!)
                            data = CipherUtil.decrypt(encryptByteArr, secKey)
                        }

                        //响应数据
                        val loginRs = JSON.parseObject(data, LoginResponseBean::class.java) as LoginResponseBean?
                        if (loginRs != null && !TextUtils.isEmpty(loginRs.ck)) {
                            //保存登录信息
                            val userHistoryDao = UserHistoryDao()
                            // The username and ck are recorded through the history DAO with the
                            // current time, and the DAO is closed straight after.
                            userHistoryDao.saveUser(UserHistoryItem(loginRs.username, loginRs.ck, true, System.currentTimeMillis(),false))
                            userHistoryDao.close()

                            //后台自动更新用户信息
                            UserSession.getInstance().updateFromLoginResponse(loginRs)

                            //更新用户信息到本地
                            if (UserSession.getInstance().isLoggedIn) {
                                val infoJson = JSON.toJSONString(UserSession.getInstance().toSerializableUserInfo())
                                SharePreferencesUtil.putString("spdatakeyuserjson", infoJson, "client_preferences")
                            } else {
                                SharePreferencesUtil.deleteString("spdatakeyuserjson", "client_preferences")
                            }
                            SharePreferencesUtil.putBoolean("has_user_logined", true, "client_preferences")
                            // Success counts only when the parsed response has a non-empty ck;
                            // otherwise res stays false even with status 100.
                            res = true
                        }
                    }
                    else -> {
                        UserSession.getInstance().logout()
                        if (UserSession.getInstance().isLoggedIn) {
                            val infoJson = JSON.toJSONString(UserSession.getInstance().toSerializableUserInfo())
                            SharePreferencesUtil.putString("spdatakeyuserjson", infoJson, "client_preferences")
                        } else {
                            SharePreferencesUtil.deleteString("spdatakeyuserjson", "client_preferences")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the request or parsing falls through with res false, so the lock
            // is still released below.
            e.stackTrace
        }
        // A success opens a window: a new Timer thread clears loggedIn after resetDelayMillis, so
        // a success at t=0 makes calls up to t=5000 ms return true without a request.
        loggedIn = res
        if (loggedIn) {
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    loggedIn = false
                }
            }, resetDelayMillis)
        }
        //发送登录成功的广播
        if (loggedIn) {
            // is_auto_login tells receivers the login was automatic; if the local broadcast
            // manager is null, nothing is sent.
            val intent = Intent("com.renrorio.ui_panther.mainact.login.successful")
            intent.putExtra("is_auto_login", true)
            EsunApplication.getLocalBroadcastManager()?.sendBroadcast(intent)
        }
        inProgress = false
        lock.unlock()

        return loggedIn
    }
}
