/*
 * The WeChat SDK starts this activity with its result. onCreate hands the intent to the SDK, which
 * dispatches it to onReq or onResp on this handler. onResp turns a successful sign-in reply into a
 * local broadcast that the login page listens for.
 */
package com.renrorio.mesportstore.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renrorio.EsunApplication
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信回调页面：把微信登录授权的结果转发给登录页（WechatLoginBroadCastReceiver）
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "your_wechat_app_id", false).handleIntent(intent, this)
        // The activity finishes straight after handling, so it never shows any screen of its own.
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // 只转发授权成功的登录结果，携带 _wxapi_sendauth_resp_token
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            val bundle = Bundle()
            // toBundle copies the response's fields into the extras that the receiver reads back.
            resp.toBundle(bundle)
            // The action text is the receiver's class name, and the receiver has to register for
            // exactly this string.
            val intent = Intent("com.renrorio.mainact.personnal.loginandregister.utils.WechatLoginBroadCastReceiver")
            intent.putExtras(bundle)
            // With no broadcast manager, the ?. call drops the result silently.
            EsunApplication.getLocalBroadcastManager()?.sendBroadcast(intent)
        }
    }
}
