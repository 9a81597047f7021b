/*
 * A FrameLayout that shows only the child whose index equals selected and hides all the others.
 * Visibility is applied in onMeasure, so setting selected calls requestLayout to trigger it. The
 * default of -1, or any index outside the children, hides every child.
 */
package com.renrorio.esunlibrary.util.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class SwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var selected: Int = -1
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Visibility is set before super.onMeasure, so hidden children are already GONE when this
     * layout is measured.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (0 until childCount).forEach { i ->
            getChildAt(i).visibility = if (selected == i) View.VISIBLE else View.GONE
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Builds the LayoutParams, runs init on them, assigns them and returns the view for chaining.
     */
    fun <T : View> T.lparams(width: Int, height: Int, init: FrameLayout.LayoutParams.() -> Unit): T {
        val layoutParams = FrameLayout.LayoutParams(width, height)
        init(layoutParams)
        this.layoutParams = layoutParams
        return this
    }

    fun <T : View> T.lparams(width: Int, height: Int): T {
        this.layoutParams = FrameLayout.LayoutParams(width, height)
        return this
    }
}
