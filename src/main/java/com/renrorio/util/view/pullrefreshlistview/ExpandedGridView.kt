/*
 * Makes a GridView report the height of all its rows when its height is unbounded, as inside a
 * scrolling parent. setVerticalSpacing records the spacing so that onMeasure can add it between
 * rows.
 */
package com.renrorio.util.view.pullrefreshlistview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class ExpandedGridView : GridView {
    private var mVerticalSpacing: Int = 0

    constructor(pContext: Context) : super(pContext) {}

    constructor(pContext: Context, pAttrs: AttributeSet) : super(pContext, pAttrs) {}

    constructor(pContext: Context, pAttrs: AttributeSet, pDefStyle: Int) : super(pContext, pAttrs, pDefStyle) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            // Unbounded height: grow to fit every row, taking the measured height as one row's height
            val row = (adapter.count + numColumns - 1) / numColumns
            // With a measured height of 200 and spacing 10, three rows give 200*3 + 10*2 = 620.
            val measuredHeight = this.measuredHeight * row + mVerticalSpacing * (row - 1)
            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    override fun setVerticalSpacing(verticalSpacing: Int) {
        mVerticalSpacing = verticalSpacing
        super.setVerticalSpacing(verticalSpacing)
    }
}
