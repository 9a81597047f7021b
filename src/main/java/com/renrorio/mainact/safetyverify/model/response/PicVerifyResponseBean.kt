/*
 * Reply to a picture verification request. It carries the front and bg strings, integers y and
 * length that default to 0, and the challenge and captcha_type strings.
 */
package com.renrorio.mainact.safetyverify.model.response

import com.renrorio.net.basic.BaseBean

/**
 * 验证请求返回
 */
class PicVerifyResponseBean : BaseBean() {
    var front: String? = null
    var bg: String? = null
    var y: Int = 0
    var length: Int = 0
    var challenge: String? = null
    var captcha_type: String? = null
}
