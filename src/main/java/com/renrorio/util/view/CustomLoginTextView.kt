package com.renrorio.util.view

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColorResource
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.g.q
import com.renrorio.esunlibrary.util.extension.textWatcher
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R

class CustomLoginTextView : ConstraintLayout {
    companion object {
        const val DELAY_NOTICE_DURATION = 300L
    }

    private var mIsPassWord = false
    private val mNotice: TextView


    //输入框校验，返回 true 会在延时之后取消警告，返回 false 则展示警告
    var inputChecker: ((CharSequence) -> Boolean)? = null

    val input: ClearEditText

    /**
     * The three ids are made up front because the input, the line and the notice constrain to each
     * other. The input sits above the line, the line above the notice, so each id must exist
     * before any layoutParams refer to it.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {

        val inputId = q.h()
        val lineId = View.generateViewId()
        val noticeId = View.generateViewId()

        // 输入框
        val inputContext = g.a.a.D.a.a_4.f(g.a.a.D.a.a_4.c(this), 0)
        input = ClearEditText(inputContext).apply {
            id = inputId
            textSize = 16f
            textColorResource = R.color.color_333333_A2
            setHintTextColor(androidx.core.content.a.b(context, R.color.color_cbcbcb_A6))
            setBackgroundDrawable(null)
            maxLines = 1
            inputType = InputType.TYPE_CLASS_TEXT
            gravity = Gravity.CENTER_VERTICAL
            addTextChangedListener(textWatcher {
                afterTextChanged {
                    delayedCheckValidate(mDelayCheckRunnable)
                }
            })
            layoutParams = ConstraintLayout.a(0, 42.dp2Px).apply {
                d = 0
                g = 0
                h = 0
                j = lineId
            }
        }
        addView(input)

        // 分割线
        val lineContext = g.a.a.D.a.a_4.f(g.a.a.D.a.a_4.c(this), 0)
        val line = g.a.a.b_2.f().invoke(lineContext).apply {
            id = lineId
            backgroundColorResource = R.color.color_d5d5d5_B9
            layoutParams = ConstraintLayout.a(0, 1).apply {
                d = 0
                g = 0
                i = inputId
                j = noticeId
            }
        }
        addView(line)

        // 警告文字
        val noticeContext = g.a.a.D.a.a_4.f(g.a.a.D.a.a_4.c(this), 0)
        val notice = g.a.a.b_2.e().invoke(noticeContext).apply {
            id = noticeId
            textSize = 9f
            textColorResource = R.color.color_ff0000_A8
            // The notice starts fully transparent but takes up layout space. showNotice and
            // dismissNotice fade the alpha instead of toggling visibility.
            alpha = 0f
            layoutParams = ConstraintLayout.a(-2, -2).apply {
                topMargin = 5.dp2Px
                i = lineId
                d = 0
                k = 0
            }
        }
        addView(notice)
        mNotice = notice

    }

    private fun ViewManager.clearEditText(init: (ClearEditText.() -> Unit)): ClearEditText {
        val view = ClearEditText(g.a.a.D.a.a_4.f(g.a.a.D.a.a_4.c(this), 0))
        view.init()
        if (this is ViewGroup) {
            this.addView(view)
        } else {
            if (this !is g.a.a.f_2<*>) {
                throw g.a.a.h("$this is the wrong parent")
            }
            this.addView(view, null)
        }
        return view
    }


    /**
     * Checks realText, not the raw field text. A null checker or a null result leaves the notice
     * as it is.
     */
    private val mDelayCheckRunnable = Runnable {
        inputChecker?.invoke(text)?.let {
            if (it) dismissNotice() else showNotice()
        }
    }

    /**
     * Does nothing while handler is null, for example before the view is attached. Each new edit
     * cancels the pending check, so validation runs only 300 ms after typing stops.
     */
    private fun delayedCheckValidate(check: Runnable) {
        handler?.let {
            removeDelayCheck()
            it.postDelayed(check, DELAY_NOTICE_DURATION)
        }
    }


    fun dismissNotice() {
        if (q.F(this@CustomLoginTextView)) {
            if (mNotice.alpha > 0) {
                q.a(mNotice).a(0f).d(500).j()
            }
        }
    }

    fun removeDelayCheck() {
        handler?.removeCallbacks(mDelayCheckRunnable)
    }

    fun showNotice() {
        // Visibility is restored first, in case setNoticeEnable(false) had set it to GONE.
        mNotice.visibility = View.VISIBLE
        if (q.F(this@CustomLoginTextView)) {
            if (mNotice.alpha < 1) {
                q.a(mNotice).a(1f).d(500).j()
            }
        }
    }

    fun setNoticeText(notice: CharSequence?) {
        mNotice.text = notice
    }


    /**
     * Only the given watcher is detached during the reset, so it does not see the setText. The
     * internal validation watcher still fires.
     */
    fun setFusionInputType(
        isPhone: Boolean,
        watcher: TextWatcher?
    ) {
        if (isPhone) {
            input.verifyType = "phone"
        } else {
            input.verifyType = ""
        }
        // Re-setting realText lets the input re-render under the new verifyType. The cursor is
        // then put back at the end.
        watcher?.let { removeTextChangedWatcher(it) }
        input.setText(input.realText)
        input.setSelection(input.text!!.length)
        watcher?.let { addTextChangedWatcher(it) }
    }

    fun setIsPhone() {
        input.inputType = InputType.TYPE_CLASS_PHONE
        input.verifyType = "phone"
        input.filters = (input.filters.toMutableList().apply {
            // The length filter is added on top of any existing filters. Calling this twice stacks
            // two filters of 13.
            add(InputFilter.LengthFilter(13))
        }).toTypedArray()
    }

    fun setInputIsNumber() {
        input.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun setInputIsPassword(isPassword: Boolean) {
        mIsPassWord = isPassword
        input.inputType =
            if (isPassword) InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            else InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
        input.setIsPassWord()
    }

    fun setNoticeEnable(enable: Boolean) {
        mNotice.visibility = when (enable) {
            true -> {
                View.VISIBLE
            }
            else -> {
                View.GONE
            }
        }
    }

    fun setFocusChangeListener(listener: View.OnFocusChangeListener?) {
        input.onFocusChangeListener = listener
    }

    /**
     * wholeText is the raw field content. text goes through realText instead, which may differ
     * once verifyType formats the input.
     */
    var wholeText: String
        get() = input.text.toString()
        set(value) {
            input.setText(value)
        }

    var text: String
        get() = input.realText
        set(value) {
            input.setText(value)
        }

    fun requestOpenInputMethod() {
        input.requestOpenInputMethod()
    }

    fun setHintText(hint: CharSequence?) {
        input.hint = hint
    }

    fun removeTextChangedWatcher(textWatcher: TextWatcher) {
        input.removeTextChangedListener(textWatcher)
    }

    fun addTextChangedWatcher(textWatcher: TextWatcher) {
        input.addTextChangedListener(textWatcher)
    }
}
