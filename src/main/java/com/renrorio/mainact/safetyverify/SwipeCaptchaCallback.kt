/*
 * Handles a finished slide on the swipe captcha. It packs the dialog's challenge, the trace JSON
 * and the last sampled position into a submit bean, disables the seekbar and sends the bean
 * through the dialog's SafetyVerifyUtil. VerifyResultCallback then either shows the success state,
 * notifies the dialog's listener and dismisses after 500 ms, or resets the puzzle, shows the
 * failed state and clicks verifyCodeView.
 */
package com.renrorio.mainact.safetyverify

import androidx.appcompat.widget.AppCompatTextView

import com.renrorio.util.log.LogUtil
import com.renrorio.mainact.safetyverify.model.request.PicVerifySubmitRequestBean
import com.renrorio.mainact.safetyverify.model.response.PicVerifyResponseBean
import com.renrorio.util.view.swipecaptchaview.PushDragTextSeekbar
import com.renrorio.util.view.swipecaptchaview.SwipeCaptchaView

/**
 * 滑动后结果的回调
 */
class SwipeCaptchaCallback(private val dialog: SafetyVerifyDialog, private val seekbar: PushDragTextSeekbar, private val captchaView: SwipeCaptchaView, private val verifyCodeView: AppCompatTextView) : SwipeCaptchaView.SwipeCallBack {


    override fun onCheckAccess(totalTime: Long, traceList: MutableList<Int>) {
        try {
            val bean = PicVerifySubmitRequestBean()
            bean.setUrl("https://api.appserver.example/meappuser/verify/verifypiccaptcha")
            bean.challenge = dialog.challenge
            val extend = dialog.verifyPresenter.buildTraceExtend(totalTime, traceList)
            bean.extend = extend
            // The last trace sample is the submitted answer. An empty list throws here, before the
            // seekbar is disabled, and the exception is caught below.
            bean.value = "" + traceList[traceList.size - 1]
            LogUtil.e("SafetyVerifyDialog", "总共耗时：" + totalTime + ",\n 应该要有" + totalTime / 50 + "个数据 \n 共采样" + traceList.size + " 个数据 \n extend = " + extend)
            seekbar.setEnabled(false)
            // No error view is passed, so server error messages from this submission are not
            // displayed.
            dialog.verifyPresenter.submitPicVerify(bean, null, VerifyResultCallback(captchaView, seekbar, verifyCodeView, dialog))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class VerifyResultCallback(private val captchaView: SwipeCaptchaView, private val seekbar: PushDragTextSeekbar, private val verifyCodeView: AppCompatTextView, private val dialog: SafetyVerifyDialog) : SafetyVerifyUtil.PicVerifyCallback {

        override fun onVerifySuccess(bean: PicVerifyResponseBean?) {
            seekbar.accessState()
            dialog.listener?.onSuccess()
            // The 500 ms delay keeps the success state visible before the dialog closes.
            seekbar.postDelayed({
                dismissDialog(dialog)
            }, 500)
        }

        override fun onVerifyFail() {
            captchaView.reset()
            seekbar.failState()
            // Fires the click listener attached to verifyCodeView, whatever that listener does.
            verifyCodeView.performClick()
        }

        private fun dismissDialog(dialog: SafetyVerifyDialog) {
            dialog.dismiss()
        }
    }
}
