/*
 * Adds one nullable vcode string to CkReqBean for a phone number verification request.
 */
package com.renrorio.mainact.safetyverify.model.request

import com.renrorio.net.basic.CkReqBean

/**
 * 手机号验证
 */
class VerifyPhoneNumRequestBean : CkReqBean() {
    var vcode: String? = null
}
