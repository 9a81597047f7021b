/*
 * A GridView that measures all its rows at full height, for use inside a scrolling parent.
 */
package com.renrorio.util.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * 不滚动的 GridView：在可滚动的父布局中展开显示全部行
 */
open class GridViewNoScroll @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is the largest size that fits beside the mode bits in a MeasureSpec.
        // With AT_MOST, the grid measures every row instead of scrolling.
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
