/*
 * Extends AbstractPull2Refresh with a header view that is both a child and a refresh listener.
 * Each constructor calls initViews, which adds a MeSportRefreshHeader and registers it for
 * callbacks. setHeader can later swap in another header, and children added without layout params
 * get CoordinatorLayout params that fill the parent.
 */
package com.renrorio.util.view.pull2refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.renrorio.esunlibrary.util.view.pull2refresh.AbstractPull2Refresh
import com.renrorio.esunlibrary.util.view.pull2refresh.OnRefreshListener

/**
 * the extend default [AbstractPull2Refresh] class
 *
 */
open class EsunRefreshLayout : AbstractPull2Refresh {

    private var mHeader: View? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    protected fun initViews(context: Context) {
        val header = MeSportRefreshHeader(context)
        mHeader = header
        addView(header)
        addOnRefreshListener(header)
    }

    /**
     * This is a member extension, so it can only be called within this class's scope; it builds
     * CoordinatorLayout params of the given size, lets init adjust them, assigns them and returns
     * the receiver for chaining.
     */
    fun <T : View> T.lparams(
            width: Int, height: Int, init: (CoordinatorLayout.LayoutParams.() -> Unit)? = null): T {
        val layoutParams = CoordinatorLayout.LayoutParams(width, height)
        init?.invoke(layoutParams)
        this.layoutParams = layoutParams
        return this
    }

    /**
     * Arguments that are not Views are ignored; the new header goes in at index 0, so it is drawn
     * beneath later-added children.
     */
    fun setHeader(newHeader: OnRefreshListener) {
        if (newHeader is View) {
            removeView(mHeader)
            mHeader = newHeader
            addView(mHeader, 0)
            addOnRefreshListener(newHeader)
        }
    }

    override fun generateDefaultLayoutParams(): CoordinatorLayout.LayoutParams {
        return CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
