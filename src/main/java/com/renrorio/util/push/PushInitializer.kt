package com.renrorio.util.push

import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.util.log.LogUtil
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

/**
 * 用户同意协议后注册推送；注册成功的设备号存为 USER_PUSH_IMEI（AppUtil2.getPushImei 读取）
 */
object PushInitializer {

    @JvmStatic
    fun initPush() {
        PushAgent.getInstance(EsunApplication.getInstance()).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String?) {
                SharePreferencesUtil.putString("USER_PUSH_IMEI", deviceToken, "device_data")
            }

            override fun onFailure(s: String?, s1: String?) {
                LogUtil.e(PushInitializer::class.java.simpleName, "register push failed: $s $s1")
            }
        })
    }
}
