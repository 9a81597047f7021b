/*
 * Lets the user edit their nickname, prefilled from the session. Input is capped by a length
 * filter, and the save button is enabled only for text of display width at least 4, checked again
 * on every edit. Saving sends the text to the server, and only on success does it store the name
 * in the session and close the screen.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.renrorio.basic.BaseActivity
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.socialsquare.personspace.model.request.ModifyNickNameReqBean
import com.renrorio.mesportstore.R
import com.renrorio.util.other.ByteLengthInputFilter
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.other.TextUtil

class ModifyNickNameActivity : BaseActivity() {
    private lateinit var saveBtn: TextView
    private lateinit var deleteBtn: ImageButton
    private lateinit var etNickname: EditText
    private var nickName: String? = null

    /**
     * Null text, or text whose TextUtil.getDisplayWidth is below 4, disables the save button.
     */
    private fun checkInputValidate(content: String?) {
        saveBtn.isEnabled = content != null && TextUtil.getDisplayWidth(content) >= 4
    }

    private fun initData() {
        nickName = UserSession.getInstance().nickname
    }

    private fun initView() {
        saveBtn = findViewById(R.id.btn_nickname_save)
        deleteBtn = findViewById(R.id.nickname_delete_ib)
        etNickname = findViewById(R.id.nickname_et)
        titleBar.mBack?.setOnClickListener {
            KeyboardUtil.hideKeyboard(this)
            this.finish()
        }
        titleBar.mTitleText?.text = "昵称修改"
        // Clicks are throttled, so quick repeated taps do not send duplicate save requests.
        ViewClickHelper.setOnClickThrottle1500ms(saveBtn, object : ViewClickHelper.OnThrottleClickListener {
            override fun onClick(v: View) {
                saveNickName()
            }
        })
        deleteBtn.setOnClickListener({
            etNickname.setText(null)
        })
        etNickname.filters = arrayOf<InputFilter>(ByteLengthInputFilter(16))
        if (!TextUtils.isEmpty(nickName)) {
            etNickname.setText(nickName)
            // Puts the cursor after the prefilled name.
            etNickname.setSelection(nickName!!.length)
        }
        // Needed because the watcher is added after the prefill, so the prefill itself never
        // triggers validation.
        checkInputValidate(nickName)
        etNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val string = s.toString()
                checkInputValidate(string)
                // The clear button shows only while there is text to clear.
                deleteBtn.visibility = if (TextUtils.isEmpty(string)) View.GONE else View.VISIBLE
            }
        })


    }

    /**
     * Reads the text at tap time and falls back to the URL in the class's ApiUrl annotation if
     * none is set; on failure nothing is saved locally and the screen stays open.
     */
    private fun saveNickName() {
        val s1 = etNickname.text.toString()
        val request = ModifyNickNameReqBean::class.java.newInstance().apply {
            ck = UserSession.getInstance().ck
            nickname = s1
            this.setUrl("https://api.service.example/meappuser/user/update_user_cfg")
        }
        val api = request.url
        if (api.isNullOrEmpty()) {
            val find = ModifyNickNameReqBean::class.java.annotations.find {
                it is ApiUrl
            }
            request.setUrl((find as? ApiUrl)?.url)
        }
        ApiRequest<String>().apply {
            this.request = request
            setOnSuccess {
                // Both session copies of the nickname get the saved text, so either one reads the
                // new name.
                UserSession.getInstance().nickname = s1
                UserSession.getInstance().userDetailInfoOrEmpty.nickname = s1
                KeyboardUtil.hideKeyboard(this@ModifyNickNameActivity)
                finish()
            }
        }.execute(esunNetClient, String::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView looks up views, and initData runs first so the
        // prefill has the session nickname.
        setContentView(R.layout.nickname_set_activity)
        initData()
        initView()
    }


}
