/*
 * Builds a login input row in code: a ClearEditText, a one-pixel divider and a small red notice
 * stacked top to bottom in a ConstraintLayout. While the view has a handler, each edit to the
 * input schedules a validation 300 ms later and replaces any pending one. The result of
 * inputChecker then fades the notice in or out. The remaining methods pass type, hint, watcher and
 * focus settings through to the input.
 */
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
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renrorio.esunlibrary.util.extension.textWatcher
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko.`$$Anko$Factories$Sdk25View`
import org.jetbrains.anko.internals.AnkoInternals

class CustomLoginTextView : ConstraintLayout {
    companion object {
        const val DELAY_NOTICE_DURATION = 300L
    }

    private var mIsPassWord = false
    /**
     * Created with alpha 0, so it keeps its layout space while invisible until showNotice fades it
     * in.
     */
    private val mNotice: TextView


    //输入框校验，返回 true 会在延时之后取消警告，返回 false 则展示警告
    var inputChecker: ((CharSequence) -> Boolean)? = null

    val input: ClearEditText

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {

        // All three ids are generated first because each view's constraints refer to siblings that
        // are not created yet.
        val inputId = ViewCompat.generateViewId()
        val lineId = View.generateViewId()
        val noticeId = View.generateViewId()

        // 输入框
        val inputContext = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
        input = ClearEditText(inputContext).apply {
            id = inputId
            textSize = 16f
            textColorResource = R.color.color_333333_A2
            setHintTextColor(ContextCompat.getColor(context, R.color.color_cbcbcb_A6))
            setBackgroundDrawable(null)
            maxLines = 1
            inputType = InputType.TYPE_CLASS_TEXT
            gravity = Gravity.CENTER_VERTICAL
            addTextChangedListener(textWatcher {
                afterTextChanged {
                    delayedCheckValidate(mDelayCheckRunnable)
                }
            })
            // Width 0 with left and right tied to the parent (id 0) stretches the input across the
            // row; its bottom ties to the divider, which forms the vertical stack.
            layoutParams = ConstraintLayout.LayoutParams(0, 42.dp2Px).apply {
                leftToLeft = 0
                rightToRight = 0
                topToTop = 0
                bottomToTop = lineId
            }
        }
        addView(input)

        // 分割线
        val lineContext = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
        val line = `$$Anko$Factories$Sdk25View`.VIEW.invoke(lineContext).apply {
            id = lineId
            backgroundColorResource = R.color.color_d5d5d5_B9
            layoutParams = ConstraintLayout.LayoutParams(0, 1).apply {
                leftToLeft = 0
                rightToRight = 0
                topToBottom = inputId
                bottomToTop = noticeId
            }
        }
        addView(line)

        // 警告文字
        val noticeContext = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
        val notice = `$$Anko$Factories$Sdk25View`.TEXT_VIEW.invoke(noticeContext).apply {
            id = noticeId
            textSize = 9f
            textColorResource = R.color.color_ff0000_A8
            alpha = 0f
            // -2 is WRAP_CONTENT; the notice fits its text, sits 5 dp under the divider and
            // anchors to the parent's bottom.
            layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                topMargin = 5.dp2Px
                topToBottom = lineId
                leftToLeft = 0
                bottomToBottom = 0
            }
        }
        addView(notice)
        mNotice = notice

    }

    private fun ViewManager.clearEditText(init: (ClearEditText.() -> Unit)): ClearEditText {
        val view = ClearEditText(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
        view.init()
        if (this is ViewGroup) {
            this.addView(view)
        } else {
            if (this !is AnkoContext<*>) {
                throw AnkoException("$this is the wrong parent")
            }
            this.addView(view, null)
        }
        return view
    }


    /**
     * Runs on the view's handler and passes the getRealText value through text; when inputChecker
     * is null nothing changes, true hides the notice and false shows it.
     */
    private val mDelayCheckRunnable = Runnable {
        inputChecker?.invoke(text)?.let {
            if (it) dismissNotice() else showNotice()
        }
    }

    /**
     * Removes any pending check before posting, so rapid edits collapse into a single run 300 ms
     * after the last one; with no handler nothing is scheduled.
     */
    private fun delayedCheckValidate(check: Runnable) {
        handler?.let {
            removeDelayCheck()
            it.postDelayed(check, DELAY_NOTICE_DURATION)
        }
    }


    /**
     * Fades out over 500 ms only while attached and while the notice is at least partly visible;
     * otherwise alpha stays as it is.
     */
    fun dismissNotice() {
        if (ViewCompat.isAttachedToWindow(this@CustomLoginTextView)) {
            if (mNotice.alpha > 0) {
                ViewCompat.animate(mNotice).alpha(0f).setDuration(500).start()
            }
        }
    }

    fun removeDelayCheck() {
        handler?.removeCallbacks(mDelayCheckRunnable)
    }

    /**
     * Sets VISIBLE first, which also undoes setNoticeEnable(false); the 500 ms fade-in only runs
     * while attached and not already opaque.
     */
    fun showNotice() {
        mNotice.visibility = View.VISIBLE
        if (ViewCompat.isAttachedToWindow(this@CustomLoginTextView)) {
            if (mNotice.alpha < 1) {
                ViewCompat.animate(mNotice).alpha(1f).setDuration(500).start()
            }
        }
    }

    fun setNoticeText(notice: CharSequence?) {
        mNotice.text = notice
    }


    /**
     * The given watcher is detached while the input is rewritten with its getRealText value, so
     * only that watcher misses the change; the built-in afterTextChanged watcher still schedules a
     * check. The cursor then moves to the end.
     */
    fun setFusionInputType(
        isPhone: Boolean,
        watcher: TextWatcher?
    ) {
        if (isPhone) {
            input.setVerifyType("phone")
        } else {
            input.setVerifyType("")
        }
        watcher?.let { removeTextChangedWatcher(it) }
        input.setText(input.getRealText())
        input.setSelection(input.text!!.length)
        watcher?.let { addTextChangedWatcher(it) }
    }

    fun setIsPhone() {
        input.inputType = InputType.TYPE_CLASS_PHONE
        input.setVerifyType("phone")
        // Appends a 13-character length filter to the existing filters instead of replacing them;
        // each call adds one more.
        input.filters = (input.filters.toMutableList().apply {
            add(InputFilter.LengthFilter(13))
        }).toTypedArray()
    }

    fun setInputIsNumber() {
        input.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun setInputIsPassword(isPassword: Boolean) {
        mIsPassWord = isPassword
        // The password variation masks characters; the visible-password variation shows them.
        input.inputType =
            if (isPassword) InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            else InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
        input.setIsPassWord()
    }

    fun setNoticeEnable(enable: Boolean) {
        // GONE, unlike alpha 0, also frees the notice's layout space.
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
     * Whole content of the input, while text below returns getRealText; both setters pass the
     * given string to the input's setText.
     */
    var wholeText: String
        get() = input.text.toString()
        set(value) {
            input.setText(value)
        }

    var text: String
        get() = input.getRealText()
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
