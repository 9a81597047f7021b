/*
 * Holds the challenge, value and extend strings sent when submitting a picture verification
 * answer.
 */
package com.renrorio.mainact.safetyverify.model.request

import com.renrorio.net.basic.RequestBean

/**
 * 提交验证请求
 */
class PicVerifySubmitRequestBean : RequestBean() {
    var challenge: String? = null
    var value: String? = null
    var extend: String? = null
}
