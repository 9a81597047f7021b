/*
 * Holds mobile, code and an optional type, and passes the ck held in UserSession at construction
 * to CkReqBean.
 */
package com.renrorio.mainact.personnal.loginandregister.model.request

import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.CkReqBean

class VerifyVerifyCodeRequestBean(phone: String?, vcode: String?, url: String,var type:String?=null):CkReqBean(UserSession.getOrCreateInstance().ck,url) {
    var mobile = phone
    var code = vcode
}
