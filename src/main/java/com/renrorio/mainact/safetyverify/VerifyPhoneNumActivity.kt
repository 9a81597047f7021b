/*
 * Screen that verifies the logged-in user's phone. It shows the stored mobile number, requests an
 * SMS code and submits the typed code, with both requests carrying the session's ck. Every tap
 * goes to onClick, which dispatches by view id. A successful send starts a 60 second countdown on
 * the request label, and a successful check closes the screen.
 */
package com.renrorio.mainact.safetyverify

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.safetyverify.model.request.VerifyPhoneNumRequestBean
import com.renrorio.mesportstore.R
import com.renrorio.net.basic.CkReqBean
import com.renrorio.netclient.NetCallback
import com.renrorio.util.other.FormattingCountDownTimer
import com.renrorio.util.other.ToastUtil

class VerifyPhoneNumActivity: BaseActivity(), View.OnClickListener {
    private var tvPhoneNum: TextView? = null
    private var tvGetVerifyCode: TextView? = null
    private var etVerifyCode: EditText? = null
    /**
     * Holds the running countdown so that a new one can cancel it.
     */
    private var mCountDownTimer: FormattingCountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_phone_num_activity)
        initView()
    }

    private fun initView() {
        titleBar.mTitleText!!.text = "验证手机号"
        titleBar.mBack!!.setOnClickListener(this)
        tvPhoneNum = findViewById<TextView>(R.id.verify_phone_num_text)
        tvGetVerifyCode = findViewById<TextView>(R.id.verify_get_code_text)
        etVerifyCode = findViewById<EditText>(R.id.verify_code_edit)

        tvPhoneNum!!.text = UserSession.getInstance().getUserDetailInfoOrEmpty().mobile
        tvGetVerifyCode!!.setOnClickListener(this)
        findViewById<View>(R.id.verify_code_btn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.head_back_iv -> finish()
            R.id.verify_get_code_text -> {
                // 获取验证码
                getVerifyCode()
            }
            R.id.verify_code_btn -> verifyPhoneNum()
        }
    }

    private fun getVerifyCode() {
        val bean = CkReqBean(UserSession.getInstance().ck, "https://api.appservice.example/meappuser/verify/sendvcode")
        // The label is unclickable while the request is in flight and clickable again when it
        // ends.
        esunNetClient.request(bean, null, object : NetCallback<String?>() {

            override fun onEnd() {
                super.onEnd()
                tvGetVerifyCode!!.isClickable = true
            }

            public override fun onStart() {
                super.onStart()
                tvGetVerifyCode!!.isClickable = false
            }
            override fun onSuccess(o:String?) {
                resetCountTimeDownTicker(60)
            }
        }, String::class.java)
    }


    fun resetCountTimeDownTicker(diffTime: Long) {
        // Cancelling first keeps a single timer writing to the label when codes are requested
        // repeatedly.
        mCountDownTimer?.cancel()
        // diffTime is in seconds and is converted to milliseconds, with one tick per second; 60
        // gives a 60,000 ms run.
        mCountDownTimer = object : FormattingCountDownTimer(diffTime * 1000, 1000) {
            override fun onFinish() {
                tvGetVerifyCode!!.text = "重新获取"
                tvGetVerifyCode!!.isClickable = true
            }

            override fun onTick(l: Long) {
                super.onTick(l)
                // Integer division truncates, so 42,500 ms left shows "42秒"; the label stays
                // unclickable until onFinish.
                tvGetVerifyCode!!.text = "${l / 1000}秒"
                tvGetVerifyCode!!.isClickable = false
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * 验证手机号
     */
    private fun verifyPhoneNum() {
        if (TextUtils.isEmpty(etVerifyCode!!.text)) {
            ToastUtil.showToast("请输入验证码")
            return
        }
        val bean = VerifyPhoneNumRequestBean()
        bean.url = "https://api.appservice.example/meappuser/verify/verifyvcode"
        bean.ck = UserSession.getInstance().ck
        // The trim drops every leading and trailing character up to and including the space
        // character, which covers ASCII control characters as well as blanks.
        bean.vcode = etVerifyCode!!.text.toString().trim { it <= ' ' }
        esunNetClient.request(bean, null, object :NetCallback<Any?>() {
            override fun onSuccess(o:Any?) {
                // Only success closes the screen; nothing here closes it when the check fails.
                finish()
            }
        }, String::class.java)

    }
}
