/*
 * Holds the mobile, type and optional regtype and mask_pwd values, passing the session's ck to
 * CkReqBean when the object is constructed, so a ck set later is not picked up.
 */
package com.renrorio.mainact.personnal.loginandregister.model.request

import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.CkReqBean

class SendVerifyCodeRequestBean(var mobile: String?, var type: String, url: String, var regtype:String?=null, val mask_pwd:String?=null) : CkReqBean(UserSession.getOrCreateInstance().ck,url) {
}
