/*
 * Shrinks the text until its single-line width fits the width the parent offers, and lowers
 * maxLines when the wrapped text is taller than the height on offer. The constructor reads a
 * minimum size and a step size from styled attributes. When neither is set, on API 26 and above it
 * takes the platform auto-size minimum and granularity instead and switches platform auto-size
 * off. Each onMeasure pass starts again from maxTextSize, steps down, applies the result and then
 * hands over to the normal TextView measurement. setAutoTextSize changes the size that these
 * passes start from.
 */
package com.renrorio.autosize

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import com.renrorio.ui.R

/**
 * @desc: 基于TextView实现的文字自适应组件
 */
class AutoSizeTextView : AppCompatTextView {
    // 文本大小的最小值
    var mMinSize = 0f
    // 文本大小的递减单位
    var mSizeStep = 0f

    // 文本原大小 和 最大值
    private var maxTextSize = 0f

    /**
     * A separate paint, so trial sizes are measured without touching the view's own paint.
     */
    private var textPaint: TextPaint? = null
    private var staticLayout: StaticLayout? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attrs is passed here and to super, so XML attributes and defStyleAttr values are
        // both read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView, defStyleAttr, 0)
        // 解析自定义属性
        mMinSize = a.getDimension(0, 0f)
        // Both values default to 0, which counts as unset. Dimensions come back in pixels.
        mSizeStep = a.getDimension(1, 0f)
        a.recycle()

        // 未设置自定义属性时，在API 26及以上沿用系统自动缩放的参数，并关闭系统自动缩放
        if (mMinSize == 0f && mSizeStep == 0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The platform values are in pixels, the same unit that getDimension returns.
            mMinSize = autoSizeMinTextSize.toFloat()
            mSizeStep = autoSizeStepGranularity.toFloat()
            setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE)
        }

        textPaint = TextPaint()
        textPaint!!.set(this.paint)
        // The starting size, in px, is kept apart from textSize because onMeasure overwrites
        // textSize with the shrunken value; without this copy the text could never grow back.
        maxTextSize = textSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        var parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        val myMaxWidth = maxWidth
        val myMaxHeight = maxHeight
        // A value of -1 counts as no limit, so only a real maximum narrower than the parent's size
        // caps the space.
        if (myMaxWidth != -1 && myMaxWidth < parentWidth) {
            parentWidth = myMaxWidth
        }
        if (myMaxHeight != -1 && myMaxHeight < parentHeight) {
            parentHeight = myMaxHeight
        }
        val inputWidth = parentWidth - totalPaddingLeft - totalPaddingRight
        // When the padding is wider than the space, the text is measured as usual with no
        // resizing.
        if (inputWidth < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        if (textPaint == null) textPaint = TextPaint()
        // The paint is copied again on every pass so that typeface and other paint changes are
        // picked up.
        textPaint!!.set(this.paint)

        // 若最小值、步进值参数不合法，不进行自动调整
        if (mMinSize <= 0f || mSizeStep <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        var newTextSize = maxTextSize //获取原始字号
        //获得当前的文本内容
        val tmp = text

        // 逐步减小字号直至合适大小或者达到最小值。
        textPaint!!.textSize = newTextSize
        var textWidth = textPaint!!.measureText(tmp.toString())
        // Example: start 40, step 4, minimum 30, text too wide. The loop tries 36, 32 and 28, then
        // stops because 28 is no longer above 30, so the last step can land below the minimum.
        while (textWidth > inputWidth && newTextSize > mMinSize) {
            newTextSize -= mSizeStep
            textPaint!!.textSize = newTextSize
            textWidth = textPaint!!.measureText(tmp.toString())
        }

        // 设置新的合适字号
        setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize)

        // 多行文本的高度超出可用高度时，减少一行最大行数
        val ems = maxLines
        if (ems > 1) {
            val inputWidthWithoutPadding =
                parentWidth - totalPaddingLeft - totalPaddingRight
            val textPaddingHeight =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) extendedPaddingBottom + extendedPaddingTop else 0
            // Below API 26 the vertical padding is taken as 0.
            val availableHeight = parentHeight - textPaddingHeight
            if (availableHeight > 0) {
                // Built with the view's paint, which by now carries the new size from setTextSize.
                staticLayout = StaticLayout(
                    text, paint, inputWidthWithoutPadding,
                    Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false
                )
                val contentHeight =
                    staticLayout!!.lineCount - 1
                // Example: 4 wrapped lines, maxLines 5, too tall gives maxLines 3. The change
                // stays on the view, so later passes start from the lower limit.
                if (staticLayout!!.height > availableHeight && contentHeight > 0 && contentHeight <= ems) {
                    setMaxLines(contentHeight)
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Takes sp. The px value becomes the new starting size for onMeasure, and the view is also set
     * to it at once.
     */
    fun setAutoTextSize(size: Float) {
        maxTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, size,
            if (context == null) Resources.getSystem().displayMetrics else resources.displayMetrics
        )
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }
}
