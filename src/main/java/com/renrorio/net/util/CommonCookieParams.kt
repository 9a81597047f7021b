/*
 * Collects device, app, push and session values into a new string map on every call to getParams,
 * for use as shared request parameters. Every key is set on each call except mkcode, which is
 * added only when a user token exists.
 */
package com.renrorio.net.util

import android.text.TextUtils
import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.DeviceInfoUtil
import com.umeng.message.PushAgent

object CommonCookieParams {
  @JvmStatic
  public fun  getParams():HashMap<String,String>{
    val hashMap = HashMap<String, String>()
    hashMap["openudid"] =  DeviceInfoUtil.getOpenUdid()
    hashMap["userimei"] = AppUtil2.getPushImei()
    // The push registration id is used first. When it is null or empty, the token saved under
    // umeng_token in client_preferences is used instead.
    var pushToken = PushAgent.getInstance(EsunApplication.getInstance()).registrationId
    if (TextUtils.isEmpty(pushToken)) {
      pushToken = SharePreferencesUtil.getString("umeng_token", "client_preferences")!!
    }
    hashMap["umeng_token"] = pushToken
    hashMap["useragent"] =  DeviceInfoUtil.getModel()
    hashMap["channel"] = AppUtil2.getChannelId()
    // Latitude and longitude must already be set on the session location, because the !! throws
    // when either is null.
    val s = UserSession.getInstance().userLocation.latitude!!
    hashMap["latitude"] = s
    val s1 = UserSession.getInstance().userLocation.longitude!!
    hashMap["longitude"] = s1
    hashMap["platform"] = "android"
    hashMap["networktype"] =  DeviceInfoUtil.getConnectionType()
    hashMap["packenv"] = "mesport"
    hashMap["versioncode"] = AppUtil2.getVersionCode().toString() + ""
    hashMap["app_channel"] = AppUtil2.getChannelId()
    hashMap["version"] = AppUtil2.getVersionName()
    if (!TextUtils.isEmpty(AppUtil2.getUserToken())) {
      hashMap["mkcode"] = AppUtil2.getUserToken()
    }
    return hashMap
    }
}
