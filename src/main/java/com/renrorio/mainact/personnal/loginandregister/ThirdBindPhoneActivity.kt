/*
 * Binds a phone number to a third-party login through BindPhonePresenter. Edits to the phone field
 * re-check whether a code may be sent and whether submit is enabled, while edits to the code field
 * re-check submit only. The code view's send control reports an analytics event and calls
 * bindThirdParty. The countdown starts only when the presenter reports back through
 * sendVerifyCodeSuccess. Submit reports an event and calls bindMobile with the phone and the code,
 * and back reports cancel and calls onLoginFailed.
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
import com.renrorio.statistics.AnalyticsEvents
import com.renrorio.mainact.personnal.loginandregister.view.VerifyCodeCallback
import com.renrorio.mainact.personnal.loginandregister.helper.EditTextHelper
import com.renrorio.mainact.personnal.loginandregister.helper.SimpleTextWatcher
import com.renrorio.mainact.personnal.loginandregister.presenter.BindPhonePresenter
import com.renrorio.mesportstore.R
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.view.CustomLoginTextView
import com.renrorio.util.view.CustomVerifyCodeCountDownView

class ThirdBindPhoneActivity : BaseActivity(), ViewClickHelper.OnThrottleClickListener, VerifyCodeCallback
{
    private var edtPhone: CustomLoginTextView? = null
    private var edtVerifyCode: CustomVerifyCodeCountDownView? = null
    private var mPresenter: BindPhonePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_bindphone)

        val rootLayout = findViewById<View>(R.id.root_layout)
        val ivBack = findViewById<AppCompatImageView>(R.id.back_iv)
        edtPhone = findViewById(R.id.phonenum_tv)
        edtVerifyCode = findViewById(R.id.smscode_edt)
        val btnSubmit = findViewById<AppCompatButton>(R.id.submit_btn)

        // The activity is passed as both arguments; it also implements VerifyCodeCallback, which
        // is how sendVerifyCodeSuccess reaches it.
        BindPhonePresenter().also { mPresenter = it }.attach(this, this)

        EditTextHelper.setupPhoneInput(this, edtPhone)

        // Phone validity gates both sending a code and submitting, so both checks run on each
        // phone edit.
        edtPhone?.addTextChangedWatcher(object:SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?)
            {
                judgeCanSendVerifyCode()
                judgeBtnIsEnable(btnSubmit)
            }
        })


        edtVerifyCode?.setHintText(getString(R.string.please_input_verifycode))
        // The code field accepts at most 4 characters.
        edtVerifyCode?.setMaxLength(4)

        //打开输入法，获取焦点
        edtVerifyCode?.requestOpenInputMethod()

        edtVerifyCode?.setNeedShowKeyBoard(false)
        // Tapping send calls bindThirdParty with only the phone text, not bindMobile.
        edtVerifyCode?.setOnClickCallback {
            AnalyticsEvents.reportBindPhone(getString(R.string.vertifycode))
            mPresenter?.bindThirdParty(edtPhone?.text)
        }

        edtVerifyCode?.addTextWatcher(object:SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?)
            {
                judgeBtnIsEnable(btnSubmit)
            }
        })

        ViewClickHelper.setOnClickThrottle1500ms(rootLayout, this)
        ViewClickHelper.setOnClickThrottle1500ms(ivBack, this)
        ViewClickHelper.setOnClickThrottle1500ms(btnSubmit, this)

        //打开输入法，获取焦点
        edtPhone?.requestOpenInputMethod()
    }

    // Submit needs a phone of 11 digits starting with "1" and a non-empty code. For example,
    // "13800138000" with code "1234" enables submit, "23800138000" fails the prefix test, and
    // "1380013800a" fails the digits test.
    private fun judgeBtnIsEnable(btnSubmit:AppCompatButton)
    {
        val phone = edtPhone?.text

        var canEnable = (phone != null
                && phone!!.length == 11
                && (phone!!.startsWith("1")
                && TextUtils.isDigitsOnly(phone)))

        // The code is only checked for being non-empty, so a valid phone with the code "12" still
        // enables submit.
        canEnable = canEnable && edtVerifyCode?.getText() != null && edtVerifyCode!!.getText()!!.length > 0
        btnSubmit.isEnabled = canEnable
    }

    // This repeats the phone rule from judgeBtnIsEnable, so a change to the rule must be made in
    // both places.
    private fun judgeCanSendVerifyCode()
    {
        val phone = edtPhone?.text

        val canEnable = (phone != null
                && phone!!.length == 11 && phone!!.startsWith("1") && TextUtils.isDigitsOnly(phone))
        edtVerifyCode?.setEnableToSend(canEnable)
    }

    override fun onClick(v: View)
    {
        when (v?.id)
        {
            R.id.root_layout -> KeyboardUtil.hideKeyboard(this)

            // Back does not finish the screen here; it reports a cancel event and leaves the
            // outcome to the presenter's onLoginFailed.
            R.id.back_iv -> {
                AnalyticsEvents.reportBindPhone(getString(R.string.cancle))
                mPresenter?.onLoginFailed()
            }

            R.id.submit_btn -> {
                AnalyticsEvents.reportBindPhone(getString(R.string.button_ok))
                mPresenter?.bindMobile(edtPhone?.text, edtVerifyCode?.getText())
            }
        }
    }

    override fun sendVerifyCodeSuccess()
    {
        edtVerifyCode?.startCountDown(60)
    }
}
