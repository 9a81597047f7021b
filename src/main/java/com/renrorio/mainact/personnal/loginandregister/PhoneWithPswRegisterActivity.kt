/*
 * Runs the register-with-password screen: the user enters a phone number, a password and an SMS
 * code, and the presenter sends the code and performs the registration. Each text watcher re-runs
 * two checks. One decides whether a code may be requested (valid phone and non-empty password).
 * The other decides whether submit is enabled (all three fields filled and the phone valid). After
 * a successful send, the presenter calls sendVerifyCodeSuccess, which starts a 60-second
 * countdown. Submitting also needs the agreement checkbox; if it is unchecked, a hint appears and
 * a delayed runnable hides it again.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renrorio.basic.BaseActivity
import com.renrorio.click.ViewClickHelper
import com.renrorio.statistics.AnalyticsEvents
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.loginandregister.view.VerifyCodeView
import com.renrorio.mainact.personnal.loginandregister.presenter.PhoneRegisterPresenter
import com.renrorio.mainact.personnal.loginandregister.helper.EditTextHelper
import com.renrorio.mainact.personnal.loginandregister.helper.SimpleTextWatcher
import com.renrorio.mesportstore.R
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.other.TextUtil
import com.renrorio.util.view.CustomLoginTextView
import com.renrorio.util.view.CustomVerifyCodeCountDownView

class PhoneWithPswRegisterActivity : BaseActivity(),
        VerifyCodeView,
        ViewClickHelper.OnThrottleClickListener {

    private lateinit var mCheckBox: CheckBox
    private lateinit var mCheckNeedTv: AppCompatTextView
    private var mPresenter: PhoneRegisterPresenter? = null
    private var edtPhone: CustomLoginTextView? = null
    private var edtPsw: CustomLoginTextView? = null
    private var edtVerifyCode: CustomVerifyCodeCountDownView? = null
    private var actionTypeFrom : String?=null

    /**
     * The submit button b is captured by every watcher, so any edit to any field re-evaluates
     * whether it is enabled.
     */
    private fun initView(b: AppCompatButton) {
        EditTextHelper.setupPhoneInput(this, edtPhone)
        edtPhone?.addTextChangedWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {

                // Both checks run on each phone edit, so the send-code control and the submit
                // button always follow the current text.
                judgeCanSendVerifyCode()
                judgeBtnIsEnable(b)
            }
        })
        edtPsw?.setInputIsPassword(true)
        edtPsw?.setHintText(getString(R.string.please_input_psw))
        edtPsw?.setHintText(getString(R.string.input_psw_num_and_letter))
        edtPsw?.addTextChangedWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                judgeCanSendVerifyCode()
                judgeBtnIsEnable(b)
            }
        })
        edtVerifyCode?.hintText = getString(R.string.please_input_verifycode)
        // Verification codes are capped at four characters.
        edtVerifyCode?.setMaxLength(4)
        edtVerifyCode?.requestOpenInputMethod()
        edtVerifyCode?.setNeedShowKeyBoard(false)
        // Tapping send logs an analytics event, then asks the presenter for a code. It passes the
        // phone and the password after TextUtil.maskAndShuffle; a null password becomes an empty
        // string through orEmpty.
        edtVerifyCode?.setOnClickCallback {
            AnalyticsEvents.reportLoginPasswordReg(getString(R.string.vertifycode))
            mPresenter?.sendRegisterCode(edtPhone?.text, TextUtil.maskAndShuffle(edtPsw?.text.orEmpty()))
        }
        // Code edits only affect submit, because the send-code rule does not look at the code.
        edtVerifyCode?.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                judgeBtnIsEnable(b)
            }
        })
        edtPhone?.requestOpenInputMethod()
    }

    /**
     * The phone is valid only if it is exactly 11 characters, starts with "1" and is all digits.
     * "13812345678" passes, but the 10-character "1381234567" fails. Submit is enabled only when
     * the phone passes and both the password and the code are non-empty.
     */
    private fun judgeBtnIsEnable(btnSubmit: AppCompatButton) {
        val phone = edtPhone?.text
        val isPhoneNumEnable = !TextUtils.isEmpty(phone) && phone?.let {
            it.length == 11 && it.startsWith("1") && TextUtils.isDigitsOnly(it)
        } ?: false
        val psw = edtPsw?.text
        val verifyCode = edtVerifyCode?.text
        btnSubmit?.let {
            it.isEnabled = isPhoneNumEnable && !psw.isNullOrEmpty()
                    && !verifyCode.isNullOrEmpty()
        }
    }

    /**
     * Applies the same phone rule as judgeBtnIsEnable but ignores the code. It does nothing when
     * the code view is absent.
     */
    private fun judgeCanSendVerifyCode() {
        edtVerifyCode?.let {
            val phone = edtPhone?.text
            val psw = edtPsw?.text
            val isPhoneNumEnable = !TextUtils.isEmpty(phone) && phone?.let {
                it.length == 11 && it.startsWith("1") && TextUtils.isDigitsOnly(it)
            } ?: false
            it.setEnableToSend(isPhoneNumEnable && !psw.isNullOrEmpty())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phonepsw_register)
        val rootLayout: View = findViewById(R.id.root_layout)
        val backView: AppCompatImageView = findViewById(R.id.back_iv)
        edtPhone = findViewById(R.id.phonenum_tv)
        edtPsw = findViewById(
                R.id
            .psw_tv)
        edtVerifyCode = findViewById(R.id.smscode_edt)

        val submitBtn: AppCompatButton = findViewById(R.id.submit_btn)

        mCheckBox = findViewById(R.id.checkbox)
        mCheckNeedTv = findViewById(R.id.check_need)
        // Restores the agreement state from "private_reg_check_flag" in "client_preferences",
        // defaulting to unchecked. The flag is only ever written as true, when a submit is made
        // with the box checked.
        mCheckBox.isChecked = SharePreferencesUtil.getBoolean(
                "private_reg_check_flag", false,
                "client_preferences"
        )
        val agreementView: TextView =
                findViewById(R.id.agreement_tv)
        val policyView: TextView =
                findViewById(R.id.privacy_privacy_tv)
        mPresenter = PhoneRegisterPresenter()
        // The presenter is created and attached to this activity before initView wires the inputs
        // that call it.
        mPresenter?.attach(this, this)
        initView(submitBtn)
        // All five views go through ViewClickHelper's 1500 ms throttled click helper and are
        // routed to onClick.
        ViewClickHelper.setOnClickThrottle1500ms(agreementView, this)
        ViewClickHelper.setOnClickThrottle1500ms(policyView, this)
        ViewClickHelper.setOnClickThrottle1500ms(rootLayout, this)
        ViewClickHelper.setOnClickThrottle1500ms(backView, this)
        ViewClickHelper.setOnClickThrottle1500ms(submitBtn, this)
        edtPhone?.requestFocus()
        // The "actiontype" extra is forwarded unchanged to register and is null when absent.
        actionTypeFrom = intent?.getStringExtra("actiontype")
    }

    override fun onClick(view: View) {
        when (view?.id) {
            R.id.back_iv -> {
                AnalyticsEvents.reportLoginPasswordReg("返回")
                mPresenter?.close()
            }
            R.id.submit_btn -> {
                // With the box unchecked, nothing is sent. The GONE check stops repeated taps from
                // posting another delayed hide while the hint is already showing.
                if (mCheckBox.isChecked) {
                    SharePreferencesUtil.putBoolean("private_reg_check_flag", true, "client_preferences")
                    AnalyticsEvents.reportLoginPasswordReg(getString(R.string.button_ok))
                    mPresenter?.register(edtPhone?.text, edtPsw?.text, edtVerifyCode?.text,actionTypeFrom)
                } else {
                    if (mCheckNeedTv.visibility == View.GONE) {
                        mCheckNeedTv.visibility = View.VISIBLE
                        // After 3000 ms, runnable hides the hint again.
                        mCheckNeedTv.postDelayed(runnable,3000)
                    }
                }
            }
            R.id.agreement_tv -> {
                mPresenter?.openUserAgreement()
            }

            R.id.privacy_privacy_tv -> {
                mPresenter?.openPrivacyPolicy()
            }
            R.id.root_layout -> {
                KeyboardUtil.hideKeyboard(this)
            }
        }
    }

    /**
     * Called back after a code was sent; starts a 60-second countdown on the code view.
     */
    override fun sendVerifyCodeSuccess() {
        edtVerifyCode?.startCountDown(60)
    }

    /**
     * Toggles the checkbox; its (View) parameter fits an android:onClick handler. Checking the box
     * hides the hint at once, while unchecking leaves it hidden.
     */
    fun checkUnCheck(view: View) {
        mCheckBox.isChecked = !mCheckBox.isChecked
        if (mCheckBox.isChecked) {
            if (mCheckNeedTv.visibility == View.VISIBLE) {
                mCheckNeedTv.visibility = View.GONE
            }
        }
    }

    // Hides the "please check the agreement" hint again
    private val runnable = Runnable { mCheckNeedTv.visibility = View.GONE }

    override fun finish() {
        super.finish()
        // Removes a pending hide so runnable does not fire after the screen finishes.
        mCheckNeedTv.removeCallbacks(runnable)
    }
}
