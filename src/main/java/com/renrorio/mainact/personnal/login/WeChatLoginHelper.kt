/*
 * Starts WeChat authorization through the WeChat Open SDK: the constructor creates and registers
 * the API client, and sendAuthRequest sends a SendAuth request with the snsapi_userinfo scope, or
 * shows a toast when WeChat is not installed.
 */
package com.renrorio.mainact.personnal.login

import com.renrorio.basic.BaseActivity
import com.renrorio.util.other.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatLoginHelper(private val activity: BaseActivity) {

    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(activity, "your_wechat_app_id", false).apply {
        registerApp("your_wechat_app_id")
    }

    fun sendAuthRequest() {
        if (wxApi.isWXAppInstalled) {
            wxApi.sendReq(SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "PhoneLoginAndRegisterPresenter"
            })
        } else {
            ToastUtil.showToast("当前设备尚未安装微信客户端，请先安装微信客户端再登录")
        }
    }
}
