/*
 * Runs the security checks through the current activity's network client. It chooses SMS or
 * picture verification, requests SMS codes and runs the resend countdown, loads and decodes
 * picture captchas, builds the slide-trace payload and submits answers. Each request is paired
 * with a nested NetCallback subclass, which updates the view it was given and passes the result to
 * a PicVerifyCallback or a VerifyCodeCallback. The activity is read once, when the object is
 * built. The single timer field is shared, so starting a new countdown cancels the old one.
 */
package com.renrorio.mainact.safetyverify

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.util.log.LogUtil
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.safetyverify.model.request.PicVerifySubmitRequestBean
import com.renrorio.mainact.safetyverify.model.request.VerifyPhoneNumRequestBean
import com.renrorio.mainact.safetyverify.model.response.PicVerifyResponseBean
import com.renrorio.net.basic.CkReqBean
import com.renrorio.net.basic.RequestBean
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.NetCallback
import com.renrorio.util.other.FormattingCountDownTimer

import org.json.JSONObject

import java.text.DecimalFormat

/**
 * 安全验证的显示
 */
class SafetyVerifyUtil {
    /**
     * Holds the running resend countdown so that startCountDown can cancel it before starting a
     * new one.
     */
    private var countDownTimer: FormattingCountDownTimer? = null
    /**
     * Read and cast once, when the object is built. If the current activity is not a BaseActivity,
     * the `as` cast throws ClassCastException and the constructor fails.
     */
    val activity = (EsunApplication.getContext().currentActivity) as BaseActivity


    /**
     * 判断并启动需要的验证哪一种
     * @param type 服务器返回的数据采用的验证类型，可以为空
     * @param callback 验证成功后的回调
     */
    fun showVerify(type: String?, callback: SafetyVerifyDialog.VerifyDialogCallback?) {
        when (type) {
            "sms" -> {
                SafetyVerifyDialog(activity, 1, callback).show()
            }
            "pic" -> {
                // No loading view or spinner icon is passed, so the captcha loads with no visible
                // progress.
                loadPicCaptcha(PicCaptchaDialogCallback(this, callback), null, null)
                //Dialog在获取到图片验证后启动
            }
            else -> {
                // Only "sms" and "pic" are handled; a null or unknown type shows no check and the
                // request ends as if the check was cancelled.
                callback?.onCancel()
            }
        }
    }

    /**
     * 描述： 生成验证的轨迹extend
     * 轨迹json {
     *    "slide":"", // 采样列表，每50ms采集一次 监听滑块的位置变化
     *    "time": "",// 滑动时间，单位为秒，最多三位小数
     * }
     */
    fun buildTraceExtend(totalTime: Long, traceList: List<Int>): String {
        val jsonObject = JSONObject()
        val temp = StringBuffer()
        // Joins the samples while holding the list's own monitor, so code that synchronizes on the
        // same list cannot change it during the read.
        val trackStr = synchronized(traceList) {
            for (x in traceList) {
                temp.append(x)
                temp.append(",")
            }
            // Drops the trailing comma, so [3, 10, 25] becomes "3,10,25". An empty list reaches
            // substring(0, -1), which throws, so callers must supply at least one sample.
            temp.substring(0, temp.length - 1)
        }
        jsonObject.put("slide", trackStr)
        // Converts milliseconds to seconds with three decimals: 1234 ms gives "1.234" and 500 ms
        // gives "0.500". The decimal separator follows the default locale.
        jsonObject.put("time", (DecimalFormat("0.000").format(totalTime / 1000.0)))
        return jsonObject.toString()
    }

    /**
     * 发送短信验证码，成功后开始倒计时
     */
    fun sendVerifyCode(tvGetVerifyCode: AppCompatTextView) {
        // Sends the session ck. The text view stays unclickable from the start to the end of the
        // request, which blocks repeat sends while it is in flight.
        activity.esunNetClient.request(CkReqBean(UserSession.getInstance().ck,
                "https://api.appserver.example/meappuser/verify/sendvcode"),
                null,
                object : NetCallback<Any?>() {
                    override fun onEnd() {
                        super.onEnd()
                        tvGetVerifyCode.isClickable = true
                    }

                    override fun onStart() {
                        super.onStart()
                        tvGetVerifyCode.isClickable = false
                    }

                    override fun onSuccess(result: Any?) {
                        // The cast throws ClassCastException for any result that is neither a
                        // String nor null. Otherwise a 60-second resend countdown starts.
                        result as String?
                        startCountDown(60, tvGetVerifyCode)
                    }
                }, String::class.java)
    }

    /**
     * 获取图形验证码
     * @param callback 成功后的回调
     * @param view load时的View，将会在启动时VISIBLE，加载完后GONE
     * @param imageView 图形icon，load时开始动画，关闭时clear动画
     */
    fun loadPicCaptcha(callback: PicVerifyCallback?, view: View?, imageView: AppCompatImageView?) {
        // PicCaptchaLoadCallback shows the loading view and spins the icon while the request runs.
        // It then hands the parsed PicVerifyResponseBean to callback.
        activity.esunNetClient.request(RequestBean("https://api.appserver.example/meappuser/verify/createpiccaptcha"),
                null, PicCaptchaLoadCallback(view, this, imageView, callback), PicVerifyResponseBean::class.java)
    }


    /**
     * 数字验证码的倒计时
     * @param time 倒计时的时间 传入  1 => 1秒 也就是1000L(毫秒)
     * @param tvGetVerifyCode 要更改文字描述的用
     */
    fun startCountDown(time: Long, tvGetVerifyCode: AppCompatTextView) {
        // Cancelling first makes a restart replace the old timer instead of running alongside it.
        // The time is given in seconds, so 60 becomes 60000 ms.
        countDownTimer?.cancel()
        countDownTimer = VerifyCodeCountDown(tvGetVerifyCode, time * 1000)
        countDownTimer?.start()
    }


    /**
     * 解码为bitmap图片
     */
    fun decodeBitmap(code: String?): Bitmap? {
        try {
            // Malformed Base64 throws and is caught, which returns null. BitmapFactory also
            // returns null for bytes it cannot decode.
            val bytes = Base64.decode(code, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 解码并显示验证码图片
     */
    fun showCodePic(view: AppCompatImageView?, code: String?): Bitmap? {
        // Empty or null code throws IllegalStateException. A failed decode returns null and leaves
        // the view unchanged.
        if (TextUtils.isEmpty(code)) {
            throw IllegalStateException("code pic is null !")
        }
        val bitmap = decodeBitmap(code!!)
        if (bitmap != null && view != null) {
            view.setImageBitmap(bitmap)
        }
        return bitmap
    }

    /**
     * While the captcha request runs, shows the loading view and spins imageView about its centre.
     * Afterwards it hides them and passes the response on. Either view may be null.
     */
    class PicCaptchaLoadCallback(private val view: View?, private val util: SafetyVerifyUtil, private val imageView: AppCompatImageView?, private val callback: PicVerifyCallback?) : NetCallback<Any?>() {

        override fun onStart() {
            super.onStart()
            view?.visibility = View.VISIBLE
            // Turns once every 500 ms at a constant speed and repeats until onEnd clears the
            // animation.
            val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            animation.interpolator = LinearInterpolator()
            animation.repeatCount = Animation.INFINITE
            animation.duration = 500
            imageView?.startAnimation(animation)
        }

        override fun onEnd() {
            super.onEnd()
            imageView?.clearAnimation()
            view?.visibility = View.GONE
        }

        /**
         * Errors are only logged and callback is never called, so the caller gets no dialog and no
         * failure notice.
         */
        override fun onError(e: Exception) {
            super.onError(e)
            LogUtil.e("SafetyVerifyUtil", "获取图片验证方式的图片 失败")
        }

        override fun onSuccess(result: Any?) {
            // A null result is passed on unchanged. A result of any other non-bean type throws
            // ClassCastException here.
            val bean = result as PicVerifyResponseBean?
            callback?.onVerifySuccess(bean)
        }
    }


    /**
     * 验证码倒计时
     */
    class VerifyCodeCountDown(private val view: AppCompatTextView, millisInFuture: Long) : FormattingCountDownTimer(millisInFuture, 1000, false, 4) {

        /**
         * Shows whole seconds left; 59400 ms shows "59秒" because of integer division. The view
         * stays unclickable until onFinish.
         */
        override fun onTick(milliSecond: Long) {
            super.onTick(milliSecond)
            view.text = (milliSecond / 1000).toString() + "秒"
            view.isClickable = false
        }

        override fun onFinish() {
            view.text = "重新获取"
            view.isClickable = true
        }
    }


    /**
     * 提交图片验证的结果
     */
    fun submitPicVerify(requestBean: PicVerifySubmitRequestBean, view: AppCompatTextView?, callback: PicVerifyCallback?) {
        // The caller's bean is reused and its URL is overwritten before sending.
        requestBean.setUrl("https://api.appserver.example/meappuser/verify/verifypiccaptcha")
        activity.esunNetClient.request(requestBean, null, PicVerifySubmitCallback(callback, view), String::class.java)
    }

    class PicVerifySubmitCallback(private val callback: PicVerifyCallback?, private val view: AppCompatTextView?) : NetCallback<Any?>() {
        /**
         * Does not call super. It writes the server's error message into view when a view was
         * given.
         */
        override fun onNetError(exception: EsunException) {
            // 把服务端的错误信息展示上去
            view?.text = exception.errorMessage
        }

        /**
         * Runs the default error handling first, then reports the failure to callback.
         */
        override fun onError(e: Exception) {
            super.onError(e)
            callback?.onVerifyFail()
        }

        override fun onSuccess(result: Any?) {
            // A successful submission carries no bean, so callbacks receive null here.
            result as String?
            callback?.onVerifySuccess(null)
        }
    }

    /**
     * Used both for loading a captcha, where success carries the bean, and for submitting an
     * answer, where success passes null.
     */
    interface PicVerifyCallback {

        /**
         * 验证成功后的回调
         * @param bean 服务器返回的数据，这里是用于确定图形验证类型用的
         */
        fun onVerifySuccess(bean: PicVerifyResponseBean?)
        /**
         * Within this class only PicVerifySubmitCallback calls this; a failed captcha load never
         * does.
         */
        fun onVerifyFail()
    }


    interface VerifyCodeCallback {
        /**
         * 短信验证成功后的回调
         */
        fun onSuccess()
    }

    /**
     * 验证手机验证码
     */
    fun verifyPhoneCode(code: String, callback: VerifyCodeCallback?) {
        val bean = VerifyPhoneNumRequestBean()
        bean.setUrl("https://api.appserver.example/meappuser/verify/verifyvcode")
        bean.setCk(UserSession.getInstance().ck)
        // Surrounding whitespace is trimmed from the code before it is sent with the session ck.
        // Success reaches callback.onSuccess, and failures are left to NetCallback's default
        // handling.
        bean.vcode = code.trim()
        activity.esunNetClient.request(bean,
                null,
                VcodeVerifyCallback(callback), String::class.java)
    }

    class VcodeVerifyCallback(private val callback: VerifyCodeCallback?) : NetCallback<Any?>() {
        override fun onSuccess(result: Any?) {
            result as String?
            callback?.onSuccess()
        }
    }
}
