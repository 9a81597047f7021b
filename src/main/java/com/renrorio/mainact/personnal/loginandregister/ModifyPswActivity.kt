/*
 * Screen where the user asks for a reset code and submits it. onCreate finds the views, creates a
 * ResetPswPresenter and attaches it with this activity for both arguments, then sets up the code
 * field. The field's send action calls sendResetCode, and the sendVerifyCodeSuccess override of
 * VerifyCodeCallback starts the field's 60-second countdown. Taps on the root, back and submit
 * views go through ViewClickHelper into onClick, which dispatches by view id.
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
import com.renrorio.mainact.personnal.loginandregister.helper.SimpleTextWatcher
import com.renrorio.mainact.personnal.loginandregister.presenter.ResetPswPresenter
import com.renrorio.mesportstore.R
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.view.CustomVerifyCodeCountDownView

class ModifyPswActivity : BaseActivity(), ViewClickHelper.OnThrottleClickListener , VerifyCodeCallback {


    /**
     * Created in onCreate; until then it is null, so every use goes through a safe call.
     */
    private var mPresenter: ResetPswPresenter? = null
    private var edtVerifyCode: CustomVerifyCodeCountDownView? = null

    override fun onClick(v: View) {
        when(v?.id){
            R.id.root_layout ->
                KeyboardUtil.hideKeyboard(this)

            R.id.back_iv -> mPresenter?.finishActivity()

            // Submit forwards the code only when it is non-empty, even though the text watcher
            // already disables the button while the field is empty.
            R.id.submit_btn -> {
                val verifyCode = edtVerifyCode?.text
                if (!TextUtils.isEmpty(verifyCode)) {
                    mPresenter?.verifyResetCode(verifyCode!!)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_psw)
        val rootLayout = findViewById<View>(R.id.root_layout)
        val ivBack = findViewById<AppCompatImageView>(R.id.back_iv)
        edtVerifyCode = findViewById(R.id.smscode_edt)
        val btnSubmit = findViewById<AppCompatButton>(R.id.submit_btn)


        mPresenter = ResetPswPresenter()
        // The activity is passed for both arguments because it is the host screen and also
        // implements VerifyCodeCallback.
        mPresenter?.attach(this, this)

        edtVerifyCode?.apply {
            setHintText(getString(R.string.please_input_verifycode))
            // Limits the code to 4 characters, so a fifth typed digit is not accepted.
            setMaxLength(4)
            requestOpenInputMethod()
        }

        edtVerifyCode?.run {
            setEnableToSend(true)
            setOnClickCallback {
                mPresenter?.sendResetCode()
            }
            addTextWatcher(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Typing "1" enables submit; deleting back to "" disables it again.
                    btnSubmit.isEnabled = s?.toString()!==null && s.toString().isNotEmpty()
                }
            })
        }

        // Throttled registration routes root, back and submit taps into onClick.
        ViewClickHelper.setOnClickThrottle1500ms(rootLayout, this)
        ViewClickHelper.setOnClickThrottle1500ms(ivBack, this)
        ViewClickHelper.setOnClickThrottle1500ms(btnSubmit, this)

    }

    override fun sendVerifyCodeSuccess() {
        // Runs only after a send succeeds, so a failed send leaves the field ready to send again.
        edtVerifyCode?.startCountDown(60)
    }

}
