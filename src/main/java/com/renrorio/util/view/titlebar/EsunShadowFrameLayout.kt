/*
 * A FrameLayout whose elevation, from the layout attribute or from code, is capped at
 * sMaxElevation, and which on Lollipop and later takes its outline from
 * AlphaOutlineProvider.DEFAULT. Every constructor runs init, which subclasses override to add
 * content.
 */
package com.renrorio.util.view.titlebar

import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.content.Context
import androidx.core.view.ViewCompat
import com.renrorio.ui.R
import com.renrorio.util.view.material.AlphaOutlineProvider

/**
 * 阴影容器,支持设置高度表示阴影程度
 */
/**
 * 阴影容器,用于设置标题阴影效果。
 */
open class EsunShadowFrameLayout : FrameLayout {

    open val sMaxElevation: Float
        get() = 20f


    constructor(context: Context) : super(context) {
        init(context, null)
    }


    /**
     * Reads attribute index 0 of the styleable as pixels, default 0, and applies it through
     * ViewCompat.setElevation; the typed array is recycled even if reading throws.
     */
    protected open fun init(context: Context, attrs: AttributeSet?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = AlphaOutlineProvider.DEFAULT
        }
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.EsunShadowFrameLayout)
            try {
                val elevation = ta.getDimensionPixelSize(
                        0,
                        0)
                ViewCompat.setElevation(this, elevation.toFloat())
            } finally {
                ta.recycle()
            }
        }
    }

    override fun setElevation(elevationIn: Float) {
        // Values above the cap are clamped, e.g. 35 becomes 20; invalidateOutline then refreshes
        // the shadow shape.
        val newElevation = if (elevationIn > sMaxElevation) sMaxElevation else elevationIn
        super.setElevation(newElevation)
        invalidateOutline()
    }

    /**
     * 通过百分比来设置阴影高度
     * [percentage] 百分比
     */
    fun setElevationPercentage(percentage: Float) {
        // E.g. 0.5 gives 10; percentages above 1 are clamped by setElevation.
        val height = sMaxElevation * percentage
        elevation = height
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

}
