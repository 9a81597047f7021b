/*
 * A FrameLayout that holds a hidden ProgressBar and at most one swappable content view, and
 * switches between them by visibility. Setting actualView removes the previous content and adds
 * the new one. showProgressBar and hideProgressBar walk every child, making either the bar or all
 * the other children visible.
 */
package com.renrorio.esunlibrary.util.view.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

class ProgressBarRefreshView<V : View>(ctx: Context) : FrameLayout(ctx) {
    private val mProgressBar: View = ProgressBar(ctx).apply {
        visibility = View.GONE
    }

    var actualView: V? = null
        set(value) {
            field?.let { removeView(it) }
            // Adding at index childCount puts the content last, so it is drawn above the bar.
            value?.let { addView(it, childCount) }
            field = value
        }

    init {
        addView(mProgressBar)
    }

    /**
     * Every child other than the bar becomes visible, including children added some other way.
     */
    fun hideProgressBar() {
        (childCount - 1 downTo 0)
                .forEach {
                    val child = getChildAt(it)
                    child.visibility = if (child == mProgressBar) View.GONE else View.VISIBLE
                }
    }

    fun showProgressBar() {
        (childCount - 1 downTo 0)
                .forEach {
                    val child = getChildAt(it)
                    child.visibility = if (child == mProgressBar) View.VISIBLE else View.GONE
                }
    }


    /**
     * Applies init to a new FrameLayout.LayoutParams before assigning it, and returns the receiver
     * so calls can be chained.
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
