/*
 * Sets up a phone number login field. setupPhoneInput gives the view numeric input, hint and error
 * text, a per-input checker and a focus listener. While typing, the checker accepts only empty
 * text or text starting with "1". When focus leaves, a stricter check needs exactly 11 digits
 * starting with "1". Gaining focus hides the notice.
 */
package com.renrorio.mainact.personnal.loginandregister.helper

import android.content.Context
import android.text.TextUtils
import com.renrorio.mesportstore.R
import com.renrorio.util.view.CustomLoginTextView

/**
 * 处理 CustomLoginTextView 的初始化和交互逻辑:
 * 【手机号】：11位且以1开头
 */
object EditTextHelper {

    /** 配置手机号输入框 逻辑 **/
    fun setupPhoneInput(context: Context, phoneView: CustomLoginTextView?) {
        // A null view is ignored and nothing is configured.
        if (phoneView == null) return

        phoneView.apply {
            setIsPhone()
            setInputIsNumber()
            setHintText(context.getString(R.string.input_11_phonenum))
            setNoticeText(context.getString(R.string.please_input_correct_phone))
            // The checker looks only at the first character. Length and digits are checked when
            // focus is lost.
            inputChecker = phoneInputFilter
            setFocusChangeListener { _, hasFocus ->
                onPhoneFocusChanged(phoneView, phoneView, context, hasFocus)
            }
        }
    }

    //手机号焦点变化
    private fun onPhoneFocusChanged(customLoginTextView: CustomLoginTextView, phoneView: CustomLoginTextView, context: Context, hasFocus: Boolean) {
        if (hasFocus) {
            // 获得焦点 - 隐藏提示信息
            phoneView.dismissNotice()
            return
        } else {
            // 失去焦点 - 校验手机号格式
            if (TextUtils.isEmpty(customLoginTextView.text) ||
                customLoginTextView.text?.length == 11 &&
                customLoginTextView.text!!.startsWith("1") &&
                TextUtils.isDigitsOnly(customLoginTextView.text)
            ) {
                phoneView.dismissNotice()
            } else {
                phoneView.setNoticeText(context.getString(R.string.please_input_correct_phone))
                phoneView.showNotice()
            }
        }
    }

    /** 输入手机号格式验证 **/
    private val phoneInputFilter: (CharSequence?) -> Boolean = {
        TextUtils.isEmpty(it) || it!!.startsWith("1")
    }
}
