/*
 * Takes the captcha data loaded by SafetyVerifyUtil and opens the matching SafetyVerifyDialog on
 * that helper's activity, passing the caller's callback through. Type "1" opens mode 2 with
 * challenge, front and length. Type "2" opens mode 3 with challenge, front, background and y. A
 * null bean or any other type throws IllegalStateException.
 */
package com.renrorio.mainact.safetyverify

import com.renrorio.mainact.safetyverify.model.response.PicVerifyResponseBean

/**
 * 连接 SafetyVerifyUtil 和 SafetyVerifyDialog
 * <p>
 * 在这里显示“图片验证Dialog”
 */
class PicCaptchaDialogCallback(private val helper: SafetyVerifyUtil, private val callback: SafetyVerifyDialog.VerifyDialogCallback?) : SafetyVerifyUtil.PicVerifyCallback {


    override fun onVerifySuccess(bean: PicVerifyResponseBean?) {
        if (bean == null) {
            throw IllegalStateException("pic type is null !")
        }
        when (bean.captcha_type) {
            "1" -> {
                // 星星点点
                SafetyVerifyDialog(helper.activity, 2,
                        callback,
                        bean.challenge, bean.front, bean.length).show()
            }
            "2" -> {
                // 滑块验证
                SafetyVerifyDialog(helper.activity, 3,
                        callback,
                        bean.challenge, bean.front, 0, bean.bg, bean.y).show()
            }

            else -> {
                throw IllegalStateException("pic type is wrong !")
            }
        }

    }

    /**
     * A load that fails ends here without any effect, so no dialog opens and the caller's callback
     * is not told.
     */
    override fun onVerifyFail() {
    }

}
