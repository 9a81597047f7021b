/*
 * A borderless EditText that shows a clear button while it holds text, can draw an eye icon that
 * switches a password between hidden and visible, and, when verifyType is set, regroups typed
 * digits with spaces as a bank card, ID card or phone number. A TextWatcher drives the grouping:
 * beforeTextChanged records whether a lone space was deleted, and onTextChanged passes the edit to
 * show, which rebuilds the text, calls setText and moves the cursor. The isRun flag makes the
 * callback fired by that setText return early. setEysStatus turns the input type into mInputType
 * and the eye bitmap, which onDraw paints and onTouchEvent toggles.
 */
package com.renrorio.util.view

import org.jetbrains.anko.inputMethodManager
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.renrorio.mesportstore.R
import com.renrorio.util.other.AppUtil2

/**
 * <pre>
 *     desc   : 自定义编辑框，去除背景，设置默认文字颜色，支持清除按钮、密码显示切换及按类型分组显示输入内容
 * </pre>
 */
public class ClearEditText : AppCompatEditText {
    /**
     * Set in init before setDefaultStyle runs, so the non-null assertions there hold.
     */
    private var mContext: Context? = null
    // 自定义的padding距左边的距离
    private val defaultPaddingLeft = AppUtil2.dpToPx(2f)
    // 自定义的padding距底边的距离
    private var defaultPaddingBottom = 0
    // 清除按钮DrawableRight
    private var clearDrawable: Drawable? = null
    // 横线元素
    private var mPaint: Paint? = null

    /**
     * The eye icon decoded by setEysStatus; it is null whenever mInputType is 0.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Set by requestOpenInputMethod and cleared by postOpenInput, so a request made before
     * attachment is carried out once by onAttachedToWindow.
     */
    private var mRequestOpenInput: Boolean = false
    // EditText当前光标位置
    private var mSelectionStart: Int = 0
    // 分组加空格后的显示文本
    private var inputStr: String = ""
    // verifyType用来区分身份证、电话号码、银行卡号等
    private var verifyType: String? = ""
    /**
     * True only from the moment show starts until the onTextChanged call caused by show's own
     * setText, which clears it and skips regrouping.
     */
    private var isRun: Boolean = false
    // 本次编辑是否仅删除了一个分组空格
    private var mSpaceDeleted = false
    /**
     * Width in px of the strip at the right edge where a tap toggles the eye.
     */
    private val eye2ClearWidth = AppUtil2.dpToPx(17f)

    // 0 表示不显示眼睛图标，1 表示密码隐藏，2 表示密码可见
    private var mInputType = 0

    /**
     * verifyType is compared with these values in setDefaultStyle and show.
     */
    companion object {
        const val VERIFY_IDCARD = "idcard"
        const val VERIFY_BANK_CARD = "bank_card"
        const val VERIFY_PHONE = "phone"
    }

    /**
     * Generates the one- and two-argument constructors used from code and XML inflation.
     */
    @JvmOverloads
    public constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context, attrs)
    }

    public constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * 根据当前 inputType 刷新眼睛图标状态
     */
    public fun setIsPassWord() {
        // Callers must use this after changing inputType themselves; otherwise setEysStatus runs
        // only in init and changeInputType.
        setEysStatus(getInputType())
    }

    /**
     * From visible (2) it switches to text-class password, and from any other state to
     * VISIBLE_PASSWORD. setEysStatus runs first so the icon matches, and the cursor is then put at
     * the end of the text.
     */
    private fun changeInputType() {
        val ty = if (mInputType == 2) InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT else InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        setEysStatus(ty)
        setInputType(ty)
        val p = getText()!!
        setSelection(p.length)
    }

    /**
     * Counts the spaces among the first mSelectionStart characters, i.e. before the cursor. For
     * example, "1234 5678 9" with the cursor at 11 gives 2. It reads indices up to mSelectionStart
     * - 1, so that value must not exceed src's length.
     */
    private fun getKongGeNum(src: String): Int {
        val p = src.toCharArray()
        var count = 0
        var nowLocat = 0
        // The do-while would read p[0] even on empty text, so a cursor at 0 returns 0 here.
        if (mSelectionStart > 0) {
            do {
                val value = p[nowLocat]
                nowLocat++
                if (value == ' ') {
                    count++
                }
            } while (nowLocat < mSelectionStart)
        }
        return count
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        mContext = context
        // 自定义属性配置
        if (attrs != null) {
            // Index 0 is the underline flag (default true) and index 1 is verifyType, which is
            // null when unset.
            val typedArray = context.obtainStyledAttributes(attrs, com.renrorio.ui.R.styleable.ClearEditText, 0, 0)
            val withLine = typedArray.getBoolean(0, true)
            verifyType = typedArray.getString(1)
            typedArray.recycle()
            if (!withLine) {
                defaultPaddingBottom = 0
            }
        }
        // This icon is placed as the right compound drawable by afterTextChanged and
        // onFocusChanged.
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.clear_icon)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // True when this edit removes exactly one character and that character is a space,
                // as when backspacing over a separator. It is skipped while isRun so that show's
                // own setText can't overwrite it.
                if (!isRun) mSpaceDeleted = count == 1 && after == 0 && s[start] == ' '
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // With no verifyType, the text is left ungrouped.
                if (TextUtils.isEmpty(verifyType)) {
                    return
                }
                if (isRun) {
                    isRun = false
                    return
                }
                // This is the cursor in the raw edited text; show maps it into the regrouped text.
                mSelectionStart = selectionStart
                show(s, mSelectionStart)
            }

            override fun afterTextChanged(s: Editable) {
                // The clear icon follows only emptiness here; onFocusChanged also hides it when
                // the field loses focus.
                setCompoundDrawablesWithIntrinsicBounds(null,
                        null, if (s.isNotEmpty()) clearDrawable else null, null)
            }
        })
        // Must run after the attributes are read, because it checks verifyType for the phone
        // length filter.
        setDefaultStyle()
        // The underline paint used by onDraw.
        val mPaint = Paint()
        this.mPaint = mPaint
        mPaint.color = -0x2a2a2b
        mPaint.strokeWidth = 1f
        mPaint.style = Paint.Style.FILL
        // Sets the first eye state from the inputType already applied by the super constructor.
        setEysStatus(inputType)
    }

    /**
     * The flag is cleared first so that onAttachedToWindow won't post again. After 500 ms, the
     * field takes focus and opens the keyboard only if its window has focus.
     */
    private fun postOpenInput() {
        mRequestOpenInput = false
        postDelayed({
            if (hasWindowFocus()) {
                requestFocus()
                if (context != null) {
                    val imm = context.inputMethodManager
                    imm.showSoftInput(this@ClearEditText, 0)
                }
            }
        }, 500)
    }


    /**
     * Handles cursor positions 4, 9, 13 and 17, which the ranges in show leave out. At 4, if the
     * text is longer than 4 and a space was just deleted, the cursor stays at 4 before the
     * re-inserted space. For example, deleting the space in "1234 5678" gives "12345678" with the
     * cursor at 4, which regroups to "1234 5678" with the cursor still at 4. Otherwise it jumps
     * past the space to 5. The other positions add the number of spaces in front, plus one more
     * when the text is long enough to have a space there.
     */
    private fun processCardPreshold(nowLocat: Int) {
        when (nowLocat) {
            4 -> if (inputStr.length > 4 && !mSpaceDeleted) {
                setSelection(nowLocat + 1)
            } else {
                setSelection(nowLocat)
            }
            9 -> if (inputStr.length > 9) {
                setSelection(nowLocat + 2)
            } else {
                setSelection(nowLocat + 1)
            }
            13 -> if (inputStr.length > 15) {
                setSelection(nowLocat + 3)
            } else {
                setSelection(nowLocat + 2)
            }
            17 -> if (inputStr.length > 20) {
                setSelection(nowLocat + 4)
            } else {
                setSelection(nowLocat + 3)
            }
        }
    }

    /**
     * ID card version of the boundary handling, for positions 6 and 15, the ends of the 6-digit
     * and 8-digit groups.
     */
    private fun processIdCardPreshold(nowLocat: Int) {
        when (nowLocat) {
            6 -> if (inputStr.length > 6 && !mSpaceDeleted) {
                setSelection(nowLocat + 1)
            } else {
                setSelection(nowLocat)
            }
            15 -> if (inputStr.length > 8) {
                setSelection(nowLocat + 2)
            } else {
                setSelection(nowLocat + 1)
            }
        }
    }

    /**
     * Phone version for positions 3 and 8. Unlike the card cases, it does not check mSpaceDeleted.
     */
    private fun processMobilePreshold(nowLocat: Int) {
        when (nowLocat) {
            3 -> if (inputStr.length > 3) {
                setSelection(nowLocat + 1)
            } else {
                setSelection(nowLocat)
            }
            8 -> if (inputStr.length > 8) {
                setSelection(nowLocat + 2)
            } else {
                setSelection(nowLocat + 1)
            }
        }
    }

    /**
     * For phone, the length of 13 allows 11 digits plus the two spaces of a 3-4-4 grouping.
     */
    private fun setDefaultStyle() {
        setBackgroundResource(0)
        setTextColor(ContextCompat.getColor(mContext!!, R.color.color_333333_A2))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setHintTextColor(ContextCompat.getColor(mContext!!, R.color.color_cbcbcb_A6))
        setPadding(defaultPaddingLeft, 0, 0, 0)
        if (VERIFY_PHONE == verifyType) {
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(13))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制底边横线
        if (defaultPaddingBottom > 0) {
            // A 1 px line along the bottom edge, drawn only when a bottom padding has been
            // reserved.
            canvas.drawRect(0f, (height - 1).toFloat(), width.toFloat(), height.toFloat(), mPaint!!)
        }
        // 绘制眼睛图标
        if (mInputType > 0 && mBitmap != null && !mBitmap!!.isRecycled) {
            // Adds the horizontal scroll offset so the icon stays at the visible right edge as the
            // text scrolls.
            val eyeEndingOffset = (width.toFloat() - mBitmap!!.width + computeHorizontalScrollOffset()).toFloat()
            // Centres the icon vertically in the height above the bottom padding.
            canvas.drawBitmap(mBitmap!!, eyeEndingOffset, ((height - defaultPaddingBottom) - mBitmap!!.height) / 2f, null)
            // Reserves 32dp on the right so the text doesn't run under the icon.
            setPadding(defaultPaddingLeft, 0, AppUtil2.dpToPx(32f), 0)
        }
    }

    /**
     * Every caller, including setDefaultStyle and onDraw, gets the fixed left padding and the
     * extra bottom padding.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(defaultPaddingLeft, top, right, bottom + defaultPaddingBottom)
    }

    /**
     * Matches whole values: only exactly text-class password (1) or exactly VISIBLE_PASSWORD (2)
     * show an eye. Any other type, including combinations with other flags, gives 0 and no bitmap.
     */
    private fun setEysStatus(inputType: Int) {
        when (inputType) {
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT -> {
                mInputType = 1
                mBitmap = BitmapFactory.decodeResource(resources, R.drawable.invisible_icon)
            }
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> {
                mInputType = 2
                mBitmap = BitmapFactory.decodeResource(resources, R.drawable.visible_icon)
            }
            else -> {
                mInputType = 0
                mBitmap = null
            }
        }
    }

    /**
     * The clear icon is shown only when the field is focused and has text.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        val text = getText()!!
        setCompoundDrawablesWithIntrinsicBounds(null, null,
                if (text.isNotEmpty() && focused) clearDrawable else null, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // 点击清除按钮区域时清空文本
            if (compoundDrawables[2] != null) {
                // Hit area runs from 10 px left of the drawable's padding region to the right
                // padding edge.
                if (event.x < width - paddingRight && event.x > width - totalPaddingRight - 10) {
                    setText("")
                }
            }
            // 点击眼睛图标切换密码显示状态
            if (mInputType > 0 && mBitmap != null && event.x < width && event.x > width - eye2ClearWidth) {
                changeInputType()
                invalidate()
            }
        }
        // The event still goes to super, so focus and cursor placement work as usual.
        return super.onTouchEvent(event)
    }

    public fun requestOpenInputMethod() {
        mRequestOpenInput = true
        // If the view isn't attached yet, onAttachedToWindow posts the request later.
        if (ViewCompat.isAttachedToWindow(this)) {
            postOpenInput()
        }
    }

    /**
     * 按 verifyType 将输入内容分组并以空格分隔显示，
     * 并根据光标前已有的空格数调整光标位置
     */
    private fun show(s: CharSequence, n: Int) {
        // Set before setText so that the callback it fires is skipped.
        isRun = true
        inputStr = ""
        val p = s.toString()
        // Subtracting the spaces before the cursor in the old text from mSelectionStart gives the
        // number of digits before the cursor.
        val mKongGeNum = getKongGeNum(p)
        when (verifyType) {
            VERIFY_BANK_CARD -> {
                val result = p.replace(" ", "")
                var now = 0
                // The loop stops while more than 4 digits remain, so there is never a trailing
                // space: 9 digits give "1234 5678 9", while 8 give "1234 5678".
                while (now + 4 < result.length) {
                    inputStr = inputStr + result.substring(now, now + 4) + " "
                    now += 4
                }
                inputStr += result.substring(now, result.length)
                setText(inputStr)
                var nowLocat = mSelectionStart - mKongGeNum
                // Each range adds one position per space in front. For example, typing '9' into
                // "1234 5678" gives raw "1234 56789" with the cursor at 10 and one space before
                // it, so nowLocat is 9. processCardPreshold then puts the cursor at 11, the end of
                // "1234 5678 9".
                when (nowLocat) {
                    in 0..3 -> setSelection(nowLocat)
                    in 5..8 -> setSelection(nowLocat + 1)
                    in 10..12 -> setSelection(nowLocat + 2)
                    in 14..16 -> setSelection(nowLocat + 3)
                    in 18..19 -> setSelection(nowLocat + 4)
                    else -> processCardPreshold(nowLocat)
                }
            }
            VERIFY_IDCARD -> {
                val result = p.replace(" ", "")
                var now = 0
                // The first group is 6 digits, taken only if more than 6 exist, and the rest are
                // 8s, so 18 digits become "123456 12345678 1234".
                if (now + 6 < result.length) {
                    inputStr = inputStr + result.substring(now, now + 6) + " "
                    now += 6
                }
                while (now + 8 < result.length) {
                    inputStr = inputStr + result.substring(now, now + 8) + " "
                    now += 8
                }
                inputStr += result.substring(now, result.length)
                setText(inputStr)
                var nowLocat = mSelectionStart - mKongGeNum
                // Positions 6 and 15 sit at group ends and go to processIdCardPreshold.
                when (nowLocat) {
                    in 0..5 -> setSelection(nowLocat)
                    in 7..14 -> setSelection(nowLocat + 1)
                    in 16..18 -> setSelection(nowLocat + 2)
                    else -> processIdCardPreshold(nowLocat)
                }
            }
            VERIFY_PHONE -> {
                val result = p.replace(" ", "")
                var now = 0
                // A 3-digit group, then 4s, so 11 digits become "123 4567 8901".
                if (now + 3 < result.length) {
                    inputStr = inputStr + result.substring(now, now + 3) + " "
                    now += 3
                }
                while (now + 4 < result.length) {
                    inputStr = inputStr + result.substring(now, now + 4) + " "
                    now += 4
                }
                inputStr += result.substring(now, result.length)
                setText(inputStr)
                var nowLocat = mSelectionStart - mKongGeNum
                // Position 8 sits at the end of the second group and goes to
                // processMobilePreshold.
                when (nowLocat) {
                    in 0..3 -> setSelection(nowLocat)
                    in 4..7 -> setSelection(nowLocat + 1)
                    in 9..11 -> setSelection(nowLocat + 2)
                    else -> processMobilePreshold(nowLocat)
                }
            }
        }
    }

    public fun setVerifyType(verifyType: String) {
        // Applies to later edits only; current text is not regrouped, and the phone length filter
        // is set only during init.
        this.verifyType = verifyType
    }

    /**
     * A field with an eye returns its text unchanged. Any other field drops leading and trailing
     * characters at or below ' ' and then removes all spaces, so "1234 5678 9" becomes
     * "123456789".
     */
    fun getRealText(): String {
        var str: String
        if (mInputType > 0) {
            str = getText().toString()
        } else {
            var start = 0
            var end = getText().toString().length - 1
            var p = getText().toString()
            var f_start = false
            var f_end = false
            // Scans forward to the first non-blank character, then backward to the last one. It
            // stops when both are found or the indices cross, so empty or all-blank text gives "".
            while (start <= end) {
                val c: Char = if (!f_start) p[start] else p[end]
                var b_char = c <= ' '
                if (!f_start) {
                    if (!b_char) f_start = true
                    else start++
                } else {
                    if (!b_char) f_end = true
                    else end--
                }
                if (f_start && f_end) {
                    break
                }
            }
            str = p.subSequence(start, (end + 1)).toString()
            p = str.replace(" ", "")
            return p
        }
        return str
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Carries out a keyboard request made before the view was attached.
        if (mRequestOpenInput) {
            postOpenInput()
        }
    }

}
