/*
 * Edits the user's short profile text. It pre-fills the field from the "profile" extra, caps input
 * at 30 characters with a live counter, and enables saving only for more than five characters. The
 * save button hides the keyboard and sends the text as a settings request. On success it copies
 * the text into the session's user detail and closes the screen, with a progress dialog shown
 * while the request runs.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renrorio.basic.BaseActivity
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.mainact.personnal.login.LoginControlManager
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.socialsquare.personspace.model.request.PersonSettingRequestBean
import com.renrorio.mesportstore.R
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.other.ToastUtil

class ProfileSettingActivity : BaseActivity() {

    /**
     * Read from the intent on first access, which happens in initView.
     */
    private val profile: String? by lazy {
        intent?.getStringExtra("profile")
    }

    private val profileStatus: String? by lazy {
        intent?.getStringExtra("profile_status")
    }
    private lateinit var mSave: TextView
    private lateinit var mProfileCharacterCount: TextView
    private lateinit var mProfile: EditText


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.introduction_set_activity)
        initData()
        initView()
    }

    private fun checkInputValidate(content: String?) {
        // Null counts as empty. Example: "abcde" (5 characters) leaves the button disabled, while
        // "abcdef" (6 characters) enables it.
        mSave.isEnabled = (content ?: "").length > 5
    }

    private fun initData() {
        if (!UserSession.getInstance().isLoggedIn) {
            LoginControlManager.redirectToLogin()
        }
    }

    private fun initView() {
        mProfileCharacterCount = findViewById(R.id.profile_text_count)
        mSave = findViewById(R.id.btn_profile_save)
        mProfile = findViewById(R.id.profile_et)

        titleBar.mBack?.setOnClickListener {
            KeyboardUtil.hideKeyboard(this)
            finish()
        }
        titleBar.mTitleText?.text = "简介"

        ViewClickHelper.setOnClickThrottle1500ms(mSave, object : ViewClickHelper.OnThrottleClickListener {
            override fun onClick(v: View) {
                KeyboardUtil.hideKeyboard(this@ProfileSettingActivity)
                requestProfile()
            }

        })

        profile.let {
            if (!it.isNullOrEmpty()) {
                mProfile.setText(it)
                // Puts the cursor at the end of the pre-filled text.
                mProfile.setSelection(it.length)
                mProfileCharacterCount.text = "${it.length}/30"
            } else {
                mProfileCharacterCount.text = "0/30"
            }
        }

        // The watcher is added only after the pre-fill, so the setText above does not trigger it;
        // this call sets the button's initial state instead.
        checkInputValidate(mProfile.text.toString())
        mProfile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val content = s.toString()
                val length = content.length
                mProfileCharacterCount.text = "${length}/30"
                // Example: pasting up to 32 characters shows 32/30, shows a toast and cuts the
                // text to its first 30 characters. That setText fires afterTextChanged again with
                // length 30, which rewrites the counter to 30/30 and rechecks the button.
                if (length > 30) {
                    ToastUtil.showToast("已超过30字")
                    val textString = content.substring(0, 30)
                    mProfile.setText(textString)
                    mProfile.setSelection(30)
                }
                // For over-long input this still checks the untruncated content; any length over
                // 30 also exceeds 5, so the button ends up enabled either way.
                checkInputValidate(content)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun requestProfile() {
        // Captured once here, and the success callback writes this same value into the session
        // even if the field changes while the request runs.
        val profile = mProfile.getText().toString()
        val apiRequest = ApiRequest<String>()
        // Built through reflection, so PersonSettingRequestBean needs a public no-argument
        // constructor.
        val requestBean = PersonSettingRequestBean::class.java.newInstance()
        requestBean.apply {
            this.ck = UserSession.getInstance().ck
            this.slogan = profile
            this.url = "https://api.service.example/meappuser/user/update_user_cfg"
        }
        // without an explicit url, fall back to the one declared by @ApiUrl
        if (requestBean.url.isNullOrEmpty()) {
            requestBean.url = (PersonSettingRequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
        }
        apiRequest.request = requestBean
        apiRequest.apply {
            setOnStart { showDialog() }
            setOnEnd { dismissDialog() }
            setOnSuccess {
                // Writes the saved text into the detail object returned by the session before the
                // screen closes.
                val userDetailInfo = UserSession.getInstance().userDetailInfoOrEmpty
                userDetailInfo.slogan = profile
                finish()
            }
        }.execute(esunNetClient, String::class.java)
    }

}
