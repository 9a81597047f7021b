package com.renrorio.util.push

import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.util.log.LogUtil
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

/**
 * 推送注册（用户同意隐私协议之后）：注册成功的设备号存为 USER_PUSH_IMEI（AppUtil2.getPushImei）
 */
object PushInitializer {

    @JvmStatic
    fun initPush() {
        PushAgent.getInstance(EsunApplication.getContext()).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String?) {
                SharePreferencesUtil.putString("USER_PUSH_IMEI", deviceToken, "device_data")
            }

            override fun onFailure(code: String?, message: String?) {
                LogUtil.e("PushInitializer", "register failed: $code $message")
            }
        })
    }
}
