/*
 * Runs the password-reset screen, which needs only a phone number and an SMS code. Phone edits
 * re-check whether a code may be requested (valid phone) and whether submit is enabled (valid
 * phone and non-empty code); code edits re-check only submit. The send control asks
 * ResetPswPresenter2 for a reset code, and the presenter calls sendVerifyCodeSuccess to start a
 * 60-second countdown. Submit hands the phone and code to verifyResetCode, back closes through the
 * presenter, and tapping the background hides the keyboard.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.renrorio.basic.BaseActivity
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.personnal.loginandregister.view.VerifyCodeCallback
import com.renrorio.mainact.personnal.loginandregister.presenter.ResetPswPresenter2
import com.renrorio.mainact.personnal.loginandregister.helper.EditTextHelper
import com.renrorio.mainact.personnal.loginandregister.helper.SimpleTextWatcher
import com.renrorio.mesportstore.R
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.view.CustomLoginTextView
import com.renrorio.util.view.CustomVerifyCodeCountDownView

class ResetPswActivity : BaseActivity(),
        ViewClickHelper.OnThrottleClickListener,
        VerifyCodeCallback {

    private var mPresenter: ResetPswPresenter2? = null
    private var edtPhone: CustomLoginTextView? = null
    private var edtVerifyCode: CustomVerifyCodeCountDownView? = null

    /**
     * Each watcher captures the submit button b, so every edit recomputes its enabled state.
     */
    private fun initView(b: AppCompatButton) {
        EditTextHelper.setupPhoneInput(this, edtPhone)
        edtPhone?.addTextChangedWatcher(object: SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                judgeCanSendVerifyCode()
                judgeBtnIsEnable(b)
            }

        })
        edtVerifyCode?.hintText = getString(R.string.please_input_verifycode)
        // Codes are limited to four characters.
        edtVerifyCode?.setMaxLength(4)
        edtVerifyCode?.requestOpenInputMethod()
        edtVerifyCode?.setNeedShowKeyBoard(false)
        // Unlike registration, only the phone is sent when requesting a reset code.
        edtVerifyCode?.setOnClickCallback {
            mPresenter?.sendResetCode(edtPhone?.text)
        }
        edtVerifyCode?.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                judgeBtnIsEnable(b)
            }
        })
        edtPhone?.requestOpenInputMethod()
    }

    /**
     * The phone must be 11 characters, start with "1" and be all digits; "13812345678" passes,
     * "03812345678" fails. Submit also needs a non-empty code.
     */
    private fun judgeBtnIsEnable(btnSubmit: AppCompatButton) {

        val phone = edtPhone?.text
        val isPhoneNumEnable = !TextUtils.isEmpty(phone) && phone?.let {
            it.length == 11 && it.startsWith("1") && TextUtils.isDigitsOnly(it)
        } ?: false
        val verifyCode = edtVerifyCode?.text
        btnSubmit?.let {
            it.isEnabled = isPhoneNumEnable && !verifyCode.isNullOrEmpty()
        }
    }

    /**
     * Sending is allowed on a valid phone alone, since this screen has no password field. It does
     * nothing when the code view is missing.
     */
    private fun judgeCanSendVerifyCode() {
        edtVerifyCode?.let {
            val phone = edtPhone?.text
            val isPhoneNumEnable = !TextUtils.isEmpty(phone) && phone?.let {
                it.length == 11 && it.startsWith("1") && TextUtils.isDigitsOnly(it)
            } ?: false
            it.setEnableToSend(isPhoneNumEnable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resetpsw)
        val rootLayout = findViewById<View>(R.id.root_layout)
        val backView = findViewById<AppCompatImageView>(R.id.back_iv)
        edtPhone = findViewById(R.id.phonenum_tv)
        edtVerifyCode = findViewById(R.id.smscode_edt)
        val submitBtn = findViewById<AppCompatButton>(R.id.submit_btn)

        mPresenter = ResetPswPresenter2()
        // The presenter is attached before initView so the send and submit handlers can reach it.
        mPresenter?.attach(this, this)
        initView(submitBtn)
        // Background, back and submit taps go through the 1500 ms throttled click helper into
        // onClick.
        ViewClickHelper.setOnClickThrottle1500ms(rootLayout, this)
        ViewClickHelper.setOnClickThrottle1500ms(backView, this)
        ViewClickHelper.setOnClickThrottle1500ms(submitBtn, this)
        edtPhone?.requestFocus()

    }

    override fun onClick(view: View) {
        when (view?.id) {
            R.id.back_iv -> {
                mPresenter?.close()
            }
            R.id.root_layout -> {
                KeyboardUtil.hideKeyboard(this)
            }
            R.id.submit_btn -> {
                // Sends the current phone and code to the presenter for verification; the
                // presenter handles the result.
                mPresenter?.verifyResetCode(edtPhone?.text, edtVerifyCode?.text)
            }
        }
    }

    /**
     * Invoked after a reset code was sent; starts a 60-second countdown on the code view.
     */
    override fun sendVerifyCodeSuccess() {
        edtVerifyCode?.startCountDown(60)
    }
}
