/*
 * Drives a phone-number login screen by routing every clickable view to one throttled onClick and
 * passing the real work to a PhoneLoginPresenter. The presenter is created and attached in
 * onCreate before the layout is set, checked again through finishIfRequested on each new intent,
 * and detached in onDestroy. The next-step, 500 and WeChat actions are gated by an agreement
 * checkbox whose state persists in "client_preferences" under "private_reg_check_flag". The flag
 * is written true once a gated action proceeds and is read back on the next creation. A hint view
 * appears while the box is unchecked and is hidden by a delayed runnable, by ticking the box, or
 * by checkUnCheck.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renrorio.basic.BaseActivity
import com.renrorio.click.ViewClickHelper.OnThrottleClickListener
import com.renrorio.click.ViewClickHelper.setOnClickThrottle1500ms
import com.renrorio.statistics.AnalyticsEvents
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.loginandregister.view.VerifyCodeCallback
import com.renrorio.mainact.personnal.loginandregister.helper.EditTextHelper
import com.renrorio.mainact.personnal.loginandregister.helper.SimpleTextWatcher
import com.renrorio.mainact.personnal.loginandregister.presenter.PhoneLoginPresenter
import com.renrorio.mesportstore.R
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.view.CustomLoginTextView

/**
 * 登录注册页面
 */
class PhoneLoginAndRegisterActivity : BaseActivity(), OnThrottleClickListener, VerifyCodeCallback {

    /**
     * Enables the button only for exactly 11 characters, all digits, starting with "1". For
     * example, "13800000000" enables it, while "23800000000" or a 10-digit entry disables it. It
     * reads the activity's field rather than the Editable it is handed.
     */
    class PhoneTextWatcher(private val button: AppCompatButton?, private val activity: PhoneLoginAndRegisterActivity) : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            button?.let {
                val phone = activity.edtPhone?.text
                it.isEnabled = phone != null && phone.length == 11 && phone.startsWith("1")
                        && TextUtils.isDigitsOnly(phone)
            }
        }
    }

    /**
     * Left public so PhoneTextWatcher can read it. It stays null until onCreate looks it up.
     */
    var edtPhone : CustomLoginTextView? = null
    private lateinit var mCheckBox: CheckBox
    private lateinit var mCheckNeedTv: AppCompatTextView

    private var mPresenter: PhoneLoginPresenter? = null
    /**
     * Posted with a 3000 ms delay when the hint is shown, and removed in finish so it does not
     * fire after the screen closes.
     */
    private val runnable = Runnable { mCheckNeedTv.visibility = View.GONE }

    override fun sendVerifyCodeSuccess() {

    }

    /**
     * Toggles the box. Only a resulting checked state hides a visible hint; unchecking leaves the
     * hint untouched.
     */
    fun checkUnCheck(view: View) {
        mCheckBox.isChecked = !mCheckBox.isChecked
        if (mCheckBox.isChecked && mCheckNeedTv.visibility == View.VISIBLE) {
            mCheckNeedTv.visibility = View.GONE
        }
    }

    companion object {
    }

    override fun finish() {
        super.finish()
        // The isInitialized guard matters because finishIfRequested in onCreate can call finish
        // before mCheckNeedTv is looked up.
        if (::mCheckNeedTv.isInitialized) mCheckNeedTv.removeCallbacks(runnable)
        overridePendingTransition(0, R.anim.slide_down_out)
    }


    override fun allowSwipeBack(): Boolean {
        return true
    }

    override fun obtainSwipeDirection(): Int {
        return 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 2003 is handled. Its "appauthcode" extra,
        // which may be null, is forwarded for binding.
        if (resultCode == RESULT_OK && requestCode == 2003) {
            val appAuthCode = data?.getStringExtra("appauthcode")
            mPresenter?.bindWith500Auth(appAuthCode)
        }
    }

    override fun onClick(v: View) {
        // Every registered view reaches this method through setOnClickThrottle1500ms, so repeated
        // taps within 1500 ms are dropped before they get here.
        when (v?.id) {
            R.id.root_layout -> {
                KeyboardUtil.hideKeyboard(this)
            }
            R.id.cancel_iv -> {
                AnalyticsEvents.reportLoginHome("关闭")
                mPresenter?.finishAfterDelay()
            }
            R.id.next_step_btn -> {
                // Without consent, the hint is shown and its hiding is scheduled only when it was
                // hidden. While the hint is visible, further taps neither repost the runnable nor
                // proceed.
                if (!mCheckBox.isChecked) {
                    if (mCheckNeedTv.visibility == View.GONE) {
                        mCheckNeedTv.visibility = View.VISIBLE
                        mCheckNeedTv.postDelayed(runnable, 3000)
                    }
                    return
                }
                // Persists consent so the checkbox starts checked on later launches. The same
                // write follows the 500 and WeChat checks.
                SharePreferencesUtil.putBoolean("private_reg_check_flag", true, "client_preferences")

                AnalyticsEvents.reportLoginHome(getString(R.string.vertifycode))
                // Proceeds only when the field has text. In practice the button is enabled only
                // for a valid 11-digit number.
                edtPhone?.text?.let {
                    mPresenter?.requestPhoneLogin(it)
                }
            }
            R.id.account_psw_login_tv -> {
                AnalyticsEvents.reportLoginHome("账密")
                mPresenter?.openPhonePswLogin()
            }
            R.id.third_500_iv -> {

                // Same consent gate as the next-step button.
                if (!mCheckBox.isChecked) {
                    if (mCheckNeedTv.visibility == View.GONE) {
                        mCheckNeedTv.visibility = View.VISIBLE
                        mCheckNeedTv.postDelayed(runnable, 3000)
                    }
                    return
                }
                SharePreferencesUtil.putBoolean("private_reg_check_flag", true, "client_preferences")

                AnalyticsEvents.reportLoginHome("500")
                mPresenter?.open500WebLogin()
            }
            R.id.third_wechat_iv -> {

                // Same consent gate as the next-step button.
                if (!mCheckBox.isChecked) {
                    if (mCheckNeedTv.visibility == View.GONE) {
                        mCheckNeedTv.visibility = View.VISIBLE
                        mCheckNeedTv.postDelayed(runnable, 3000)
                    }
                    return
                }
                SharePreferencesUtil.putBoolean("private_reg_check_flag", true, "client_preferences")

                AnalyticsEvents.reportLoginHome("微信")
                mPresenter?.registerWechatReceiver()
            }
            R.id.agreement_tv -> {
                mPresenter?.openUserAgreement()
            }
            R.id.privacy_privacy_tv -> {
                mPresenter?.openUserPolicy()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter may end the activity at once through finishIfRequested, yet the rest of
        // onCreate still runs and builds the views.
        mPresenter = PhoneLoginPresenter()
        mPresenter?.attach(this, this)
        mPresenter?.finishIfRequested()

        overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out)
        setAllScreenSwipable(true)
        setContentView(R.layout.activity_phone_loginandregister)

        val rootLayout = findViewById<View>(R.id.root_layout)
        val ivCancel = findViewById<AppCompatImageView>(R.id.cancel_iv)
        edtPhone = findViewById(R.id.phonenum_tv)
        mCheckBox = findViewById(R.id.checkbox)
        mCheckNeedTv = findViewById(R.id.check_need)
        val btnNextStep = findViewById<AppCompatButton>(R.id.next_step_btn)
        val tvPhonePswLogin = findViewById<AppCompatTextView>(R.id.account_psw_login_tv)
        val ivThird500 = findViewById<AppCompatImageView>(R.id.third_500_iv)
        val ivThirdWechat: ImageView = findViewById<AppCompatImageView>(R.id.third_wechat_iv)
        val tvRegisterAgreement = findViewById<AppCompatTextView>(R.id.agreement_tv)
        val tvPrivacyAgreement = findViewById<AppCompatTextView>(R.id.privacy_privacy_tv)
        rootLayout.setOnClickThrottle1500ms(this)
        ivCancel.setOnClickThrottle1500ms(this)
        btnNextStep.setOnClickThrottle1500ms(this)
        tvPhonePswLogin.setOnClickThrottle1500ms(this)
        ivThird500.setOnClickThrottle1500ms(this)
        ivThirdWechat.setOnClickThrottle1500ms(this)
        tvRegisterAgreement.setOnClickThrottle1500ms(this)
        tvPrivacyAgreement.setOnClickThrottle1500ms(this)

        // The WeChat entry is visible only when the stored "wxlogin_switch" equals "1". Any other
        // value, or no value, hides it.
        ivThirdWechat.visibility = if ("1" == SharePreferencesUtil.getString("wxlogin_switch", "client_preferences")) View.VISIBLE else View.GONE
        EditTextHelper.setupPhoneInput(this, edtPhone)
        // Attached after setupPhoneInput, so the button state follows every edit of the phone
        // field.
        edtPhone?.addTextChangedWatcher(PhoneTextWatcher(btnNextStep, this))
        // Restores the consent saved by an earlier gated action, with false by default.
        mCheckBox.isChecked = SharePreferencesUtil.getBoolean("private_reg_check_flag", false, "client_preferences");
        // Ticking the box hides a visible hint at once, without waiting for the delayed runnable.
        mCheckBox.setOnCheckedChangeListener({ _, isChecked ->
            if (isChecked) {
                if (mCheckNeedTv.visibility == View.VISIBLE) {
                    mCheckNeedTv.visibility = View.GONE
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter, which onCreate attached with this activity.
        mPresenter?.detach()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent returns the new one before
        // finishIfRequested runs again.
        setIntent(intent)
        mPresenter?.finishIfRequested()
    }
}
