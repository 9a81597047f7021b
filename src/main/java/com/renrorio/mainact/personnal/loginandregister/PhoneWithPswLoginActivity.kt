/*
 * Shows the login screen that takes a phone number and a password, and forwards each user action
 * to PhonePswLoginPresenter. onCreate wires both input fields to judgeBtnIsEnable, so the continue
 * button turns on only for an 11-digit number starting with 1 together with a non-empty password.
 * Clicks pass through the throttled ViewClickHelper to onClick, which logs an analytics event and
 * asks the presenter to close, log in, reset the password or open registration. The "actiontype"
 * extra is kept so it can be passed on to registration. When that extra is present, the activity
 * finishes once the presenter's request returns RESULT_OK.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renrorio.basic.BaseActivity
import com.renrorio.click.ViewClickHelper
import com.renrorio.mesportstore.R
import com.renrorio.mainact.personnal.loginandregister.helper.EditTextHelper
import com.renrorio.mainact.personnal.loginandregister.helper.SimpleTextWatcher
import com.renrorio.mainact.personnal.loginandregister.presenter.PhonePswLoginPresenter
import com.renrorio.statistics.AnalyticsEvents
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.view.CustomLoginTextView

/**
 * 手机号+密码登录方式
 */
class PhoneWithPswLoginActivity : BaseActivity(), ViewClickHelper.OnThrottleClickListener {

    /**
     * Lives from attach in onCreate to detach in onDestroy; onActivityResult also matches against
     * its requestCode.
     */
    private var mPresenter: PhonePswLoginPresenter? = null

    // 手机号输入框
    private var edtPhone: CustomLoginTextView? = null

    // 密码输入框
    private var edtPsw: CustomLoginTextView? = null

    // 记录跳转来源
    private var actionTypeFrom: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.renrorio.mesportstore.R.layout.activity_phonepsw_login)

        // UI相关的View
        val rootLayout: View = findViewById(com.renrorio.mesportstore.R.id.root_layout)
        val ivBack: AppCompatImageView = findViewById(com.renrorio.mesportstore.R.id.back_iv)
        edtPhone = findViewById(com.renrorio.mesportstore.R.id.phonenum_tv)
        edtPsw = findViewById(com.renrorio.mesportstore.R.id.psw_tv)
        val tvForgetPsw: AppCompatTextView =
            findViewById(com.renrorio.mesportstore.R.id.forgetpassword_tv)
        val btnNextStep: AppCompatButton = findViewById(com.renrorio.mesportstore.R.id.next_step_btn)
        val tvRegisterAccount: AppCompatTextView =
            findViewById(com.renrorio.mesportstore.R.id.register_account_tv)

        // Presenter相关
        mPresenter = PhonePswLoginPresenter()
        mPresenter?.attach(this)

        EditTextHelper.setupPhoneInput(this, edtPhone)

        // 初始化一些UI操作
        edtPhone?.addTextChangedWatcher(object : SimpleTextWatcher() {
            // Each change re-evaluates both fields, not only the one being edited, so the button
            // reflects the current pair.
            override fun afterTextChanged(editable: Editable?) {
                judgeBtnIsEnable(btnNextStep)
            }
        })

        edtPsw?.let {
            // Sets the field to password input; in judgeBtnIsEnable the only rule for it is that
            // it is non-empty.
            it.setInputIsPassword(true)
            it.setHintText(getString(R.string.please_input_psw))
        }

        edtPsw?.addTextChangedWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                judgeBtnIsEnable(btnNextStep)
            }
        })
        // Null when the screen is opened without this extra; in that case null is passed to
        // openPswRegister, and onActivityResult does not finish the activity.
        actionTypeFrom = intent?.getStringExtra("actiontype")

        // 点击事件
        ViewClickHelper.setOnClickThrottle1500ms(rootLayout, this)
        ViewClickHelper.setOnClickThrottle1500ms(ivBack, this)
        ViewClickHelper.setOnClickThrottle1500ms(tvForgetPsw, this)
        ViewClickHelper.setOnClickThrottle1500ms(btnNextStep, this)
        ViewClickHelper.setOnClickThrottle1500ms(tvRegisterAccount, this)
        // Focus and the keyboard go to the phone field last, after all listeners are in place.
        edtPhone?.requestOpenInputMethod()
    }

    /**
     * 根据输入框中的内容确定button是否enable
     *
     * @param btnNextStep 继续按钮
     */
    private fun judgeBtnIsEnable(btnNextStep: AppCompatButton) {
        // The if condition is true, which turns the button off, when the phone text fails the
        // check: let yields true for an invalid number, and a null text makes the whole expression
        // null, which != false also treats as invalid. Example: 1234567890 has 10 characters, so
        // the button stays off; 12345678901 passes, and the result then depends on the password.
        btnNextStep.isEnabled = if (
            // 手机号是11为认为是合法的，密码不能为空
            edtPhone?.text?.let { phoneStr ->
                // 只有同时满足是11位数字并且以1开头的时候才被认为是一个真正的合法的手机号
                !(phoneStr.length == 11 && phoneStr.startsWith("1") &&
                        TextUtils.isDigitsOnly(phoneStr))
            } != false
        ) {
            // 手机号未输入完成
            false
        } else {
            // 判断密码长度
            edtPsw?.text?.let {
                // A null password text falls through to ?: false, so the button stays off.
                it.isNotEmpty()
            } ?: false
        }
    }

    override fun onClick(view: View) {
        // Dispatches on the view id for the five views registered in onCreate.
        when (view?.id) {
            com.renrorio.mesportstore.R.id.root_layout -> {
                // 点击空白区域
                KeyboardUtil.hideKeyboard(this)
            }

            com.renrorio.mesportstore.R.id.back_iv -> {
                // 返回键或者back按钮被点击了
                AnalyticsEvents.reportLoginPasswordLog("返回")
                // The back icon leaves through the presenter; the system back key is not
                // overridden in this class.
                mPresenter?.close()
            }

            com.renrorio.mesportstore.R.id.forgetpassword_tv -> {
                // 忘记密码
                AnalyticsEvents.reportLoginPasswordLog("忘记密码")
                mPresenter?.openResetPassword()
            }

            com.renrorio.mesportstore.R.id.next_step_btn -> {
                // 继续按钮被点击了
                AnalyticsEvents.reportLoginPasswordLog(getString(R.string.button_ok))
                // Nothing is checked here beyond the button's enabled state; the raw texts, which
                // can be null, are passed straight to login.
                mPresenter?.let {
                    val phoneNum = edtPhone?.text
                    val password = edtPsw?.text
                    it.login(phoneNum, password)
                }
            }

            com.renrorio.mesportstore.R.id.register_account_tv -> {
                // 去注册的按钮被点击了
                AnalyticsEvents.reportLoginPasswordLog("去注册")
                // Forwards the saved "actiontype" value, which is null if the extra was absent.
                mPresenter?.openPswRegister(actionTypeFrom)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both the presenter's requestCode and RESULT_OK must match. If the presenter is null, the
        // comparison with a null Int is false, so nothing happens.
        if (requestCode == mPresenter?.requestCode
            && resultCode == Activity.RESULT_OK) {
            // 有跳转来源时关闭当前页面
            actionTypeFrom?.let {
                // Reached only when actionTypeFrom is non-null; without a source, the activity
                // stays open after the result.
                LogUtil.d(PhoneWithPswLoginActivity::class.java.simpleName, "修改密码后新注册登录返回我的")
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the presenter link set up by attach in onCreate.
        mPresenter?.detach()
    }
}
