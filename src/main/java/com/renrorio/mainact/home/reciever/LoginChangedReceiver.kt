/*
 * Turns login and logout broadcasts into calls on an optional LoginListener, whose hooks do
 * nothing unless overridden. A login broadcast reaches onLogin with its auto-login flag, and also
 * reaches onStateChanged when that flag is false. A logout broadcast calls onLogout and then
 * onStateChanged.
 */
package com.renrorio.mainact.home.reciever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.renrorio.util.log.LogUtil

/**
 * 用户登录监听
 */
class LoginChangedReceiver(private var listener:LoginListener? = null):BroadcastReceiver() {
    private val tag = "LoginChangedReceiver"
    override fun onReceive(context: Context, intent: Intent?) {
        if(intent == null)return
        if("com.renrorio.ui_panther.mainact.login.successful" == intent.action){
            LogUtil.e(tag,"登录态改变，登录成功")
            listener?.onLogin(intent,intent.getBooleanExtra("is_auto_login",false))
            // A missing is_auto_login extra reads as false, so that login counts as a manual one
            // and also fires onStateChanged.
            if(!intent.getBooleanExtra("is_auto_login",false)){
                listener?.onStateChanged()
            }

        }else if("com.renrorio.ui_panther.mainact.logout.successful" == intent.action){
            LogUtil.e(tag,"登录态改变，退出登录")
            listener?.onLogout()
            listener?.onStateChanged()
        }
    }

    open class LoginListener{
        /**
         * 用户登陆状态发生变化回调时调用，不携带内容
         */
        open fun onStateChanged(){}
        /**
         * 用户退出登录回调
         */
        open fun onLogout(){}
        /**
         * 用户登录回调
         */
        open fun onLogin(intent: Intent,isAutoLogin:Boolean){}
    }
}
