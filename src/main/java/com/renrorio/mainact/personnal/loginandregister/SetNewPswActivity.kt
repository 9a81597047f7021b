/*
 * Lets the user type a new password and hands it to a SetNewPswPresenter for the reset. onCreate
 * looks up the views and attaches the presenter to this activity. Taps on the root layout, the
 * back icon and the submit button go through the 1500 ms throttled click helper into onClick. A
 * text watcher enables submit only while the password field holds text. On submit, both the raw
 * text and a TextUtil.maskAndShuffle result of it go to resetPassword.
 */
package com.renrorio.mainact.personnal.loginandregister

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.renrorio.basic.BaseActivity
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.personnal.loginandregister.helper.SimpleTextWatcher
import com.renrorio.mainact.personnal.loginandregister.presenter.SetNewPswPresenter
import com.renrorio.mesportstore.R
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.other.TextUtil
import com.renrorio.util.view.CustomLoginTextView

class SetNewPswActivity : BaseActivity(), ViewClickHelper.OnThrottleClickListener
{
    private var edtPsw: CustomLoginTextView? = null
    private var mPresenter: SetNewPswPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_newpsw)

        val rootLayout = findViewById<View>(R.id.root_layout)
        val ivBack = findViewById<AppCompatImageView>(R.id.back_iv)
        edtPsw = findViewById(R.id.psw_tv)
        val btnSubmit = findViewById<AppCompatButton>(R.id.submit_btn)

        // The presenter is stored in mPresenter before attachActivity runs, so the later onClick
        // calls have a target.
        SetNewPswPresenter().also { mPresenter = it }.attachActivity(this)

        ViewClickHelper.setOnClickThrottle1500ms(rootLayout, this)
        ViewClickHelper.setOnClickThrottle1500ms(ivBack, this)
        ViewClickHelper.setOnClickThrottle1500ms(btnSubmit, this)

        edtPsw?.setInputIsPassword(true)
        edtPsw?.setHintText(getString(R.string.please_input_psw))

        edtPsw?.setHintText(getString(R.string.input_newpsw_num_and_letter))
        edtPsw?.addTextChangedWatcher(SetNewPswWatcher(btnSubmit))

        //打开输入法，获取焦点
        edtPsw?.requestOpenInputMethod()

        //关闭提示文字
        edtPsw?.setNoticeEnable(false)
    }

    override fun onClick(v: View)
    {
        when (v?.id)
        {
            R.id.root_layout -> KeyboardUtil.hideKeyboard(this)

            R.id.back_iv -> mPresenter?.finishActivity()

            // orEmpty turns null text into "" so that maskAndShuffle gets a non-null value, while
            // resetPassword still receives the raw, possibly null, text as its first argument.
            R.id.submit_btn -> mPresenter?.
                resetPassword(edtPsw?.text, TextUtil.maskAndShuffle(edtPsw?.text.orEmpty()))
        }
    }


    class SetNewPswWatcher(private val btn: AppCompatButton) : SimpleTextWatcher()
    {
        override fun afterTextChanged(s: Editable?)
        {
            // Typing "a" enables the button and deleting back to an empty field disables it; a
            // null Editable also disables it.
            btn.isEnabled = s != null && s.length > 0
        }
    }

    companion object {
        fun startActivity(activity: Activity?, from: String) {
            // A null activity makes this a no-op; the caller's from string is sent under the
            // "from" extra key.
            activity?.startActivity(Intent(activity, SetNewPswActivity::class.java).putExtra("from", from))
        }
    }
}
