/*
 * Shows the screen where the user enters an SMS verification code for the phone number passed in
 * the "phonenum" extra, and hands sending and checking of the code to PhoneVerifyCodePresenter.
 * onCreate builds the views, attaches the presenter, shows the number grouped with spaces in the
 * tip, and starts a 60-second countdown at once. The code field's click callback asks the
 * presenter to resend the code, and the sendVerifyCodeSuccess callback restarts the countdown. The
 * next-step button stays disabled until the field has text, and a click on it passes phoneNum and
 * the code to the presenter.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renrorio.basic.BaseActivity
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.personnal.loginandregister.view.VerifyCodeCallback
import com.renrorio.mainact.personnal.loginandregister.helper.SimpleTextWatcher
import com.renrorio.mainact.personnal.loginandregister.presenter.PhoneVerifyCodePresenter
import com.renrorio.statistics.AnalyticsEvents
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.view.CustomVerifyCodeCountDownView

/**
 * 输入手机验证码
 *
 */
class PhoneVerifyCodeActivity : BaseActivity(), ViewClickHelper.OnThrottleClickListener,
    VerifyCodeCallback {

    companion object

    /**
     * Created and attached in onCreate; every later use goes through ?. so a call made while it is
     * null does nothing.
     */
    private var mPresenter: PhoneVerifyCodePresenter? = null

    /**
     * The code entry view; it also carries the resend callback and the countdown, so both onCreate
     * and sendVerifyCodeSuccess restart the countdown through it.
     */
    private var edtVerifyCode: CustomVerifyCodeCountDownView? = null

    /**
     * Set from the "phonenum" extra in onCreate and sent unchanged to sendLoginCode and
     * verifyCode; it stays the empty string when the intent is null, and it becomes null when the
     * extra is missing.
     */
    private var phoneNum: String? = ""

    /**
     * 对输入验证码EditText进行监听，以实现button的disable和enable
     */
    class ButtonEnableWatcher(private val button: AppCompatButton) : SimpleTextWatcher() {

        override fun afterTextChanged(editable: Editable?) {
            // The button is enabled as soon as there is at least one character; a null Editable
            // counts as length 0, so the button is disabled.
            button.isEnabled = (editable?.toString()?.length ?: 0) > 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.renrorio.mesportstore.R.layout.activity_phone_verifycode)
        // UI相关的View
        val rootLayout: View = findViewById(com.renrorio.mesportstore.R.id.root_layout)
        val ivBack: AppCompatImageView = findViewById(com.renrorio.mesportstore.R.id.back_iv)
        val tvPhoneTip: AppCompatTextView =
            findViewById(com.renrorio.mesportstore.R.id.phonenum_tip_tv)
        edtVerifyCode = findViewById(com.renrorio.mesportstore.R.id.smscode_edt)
        val btnNextStep: AppCompatButton = findViewById(com.renrorio.mesportstore.R.id.next_step_btn)

        // Presenter相关
        mPresenter = PhoneVerifyCodePresenter()
        mPresenter?.attach(this, this)

        // 初始化一些UI操作
        if (intent != null) {
            val phoneNumStr = intent.getStringExtra("phonenum")
            if (phoneNumStr != null) {
                // 已向您的手机发送的验证码
                var tipContent = getString(com.renrorio.mesportstore.R.string.sms_had_send_to)
                var showPhoneNum = phoneNumStr
                // Only an 11-character number is regrouped; any other length, including the empty
                // string, is shown as received.
                if (!TextUtils.isEmpty(phoneNumStr) && phoneNumStr.length == 11) {
                    val sbPhoneNum = StringBuilder(phoneNumStr)
                    // Each index refers to the string as it is after the earlier insert: for
                    // 12345678901, inserting at 3 gives 123 45678901, and inserting at 8 then
                    // gives 123 4567 8901.
                    sbPhoneNum.insert(3, " ")
                    sbPhoneNum.insert(8, " ")
                    showPhoneNum = sbPhoneNum.toString()
                }
                // The spaced number is passed as the format argument to the resource string; when
                // the extra is absent, the tip text is left as it is.
                tipContent = String.format(tipContent, showPhoneNum)
                tvPhoneTip.text = tipContent
            }
            phoneNum = phoneNumStr
        }
        edtVerifyCode?.let {
            it.setHintText(getString(com.renrorio.mesportstore.R.string.please_input_verifycode))
            // Caps the code entry at four characters.
            it.maxLength = 4
            it.requestOpenInputMethod()
        }
        edtVerifyCode?.let {
            // 获取验证码按钮被点击
            it.setOnClickCallback {
                AnalyticsEvents.reportLoginCodeLog(getString(com.renrorio.mesportstore.R.string.vertifycode))
                // Resends to whatever phoneNum holds, which can be null or empty. The countdown is
                // restarted in sendVerifyCodeSuccess, not here.
                mPresenter?.sendLoginCode(phoneNum)
            }

            // 根据验证码是否存在来确定button是否enable
            it.addTextWatcher(ButtonEnableWatcher(btnNextStep))

            // 开始倒计时
            it.startCountDown(60)
        }

        // 点击事件
        ViewClickHelper.setOnClickThrottle1500ms(rootLayout, this)
        ViewClickHelper.setOnClickThrottle1500ms(ivBack, this)
        ViewClickHelper.setOnClickThrottle1500ms(btnNextStep, this)
    }

    override fun onClick(view: View) {
        // Dispatches on the view id for the three views registered in onCreate through
        // setOnClickThrottle1500ms.
        when (view?.id) {
            com.renrorio.mesportstore.R.id.root_layout -> {
                // 点击空白区域
                KeyboardUtil.hideKeyboard(this)
            }

            com.renrorio.mesportstore.R.id.back_iv -> {
                // 返回键或者back按钮被点击了
                AnalyticsEvents.reportLoginCodeLog("返回")
                // The back icon and the system back key both go to the presenter's
                // showSuccessDialog rather than finishing the activity directly.
                mPresenter?.showSuccessDialog()
            }

            com.renrorio.mesportstore.R.id.next_step_btn -> {
                // 下一步按钮被点击了
                AnalyticsEvents.reportLoginCodeLog(getString(com.renrorio.mesportstore.R.string.button_ok))
                val verifyCode = edtVerifyCode?.text
                // A null or empty code is ignored, so the !! below runs only on non-empty text.
                if (!TextUtils.isEmpty(verifyCode)) {
                    mPresenter?.let {
                        it.verifyCode(phoneNum, verifyCode!!)
                    }
                }
            }
        }
    }

    /**
     * VerifyCodeCallback hook that restarts the same 60-second countdown used in onCreate.
     */
    override fun sendVerifyCodeSuccess() {
        // 发送验证码成功
        edtVerifyCode?.startCountDown(60)
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the activity here;
        // what happens next is left to showSuccessDialog.
        mPresenter?.showSuccessDialog()
    }
}
