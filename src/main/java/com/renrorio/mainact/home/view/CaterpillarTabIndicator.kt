/*
 * Tab indicator that draws a bar under the tabs and slides it between tabs as pages scroll.
 * onPageScrolling stores the page position and offset and redraws. dispatchDraw then draws the
 * children and lays the bar over them, blending between the anchor view of the tab at that
 * position and the anchor of the next tab. Each view holder picks its anchor through
 * caterpillarRelyOn, which by default is its title TextView.
 */
package com.renrorio.mainact.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.caterPillarTabIndictor(init: CaterpillarTabIndicator.() -> Unit):CaterpillarTabIndicator{
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val indicator = CaterpillarTabIndicator(context)
    // init runs before the indicator is attached to the parent.
    indicator.init()
    if(this is ViewGroup){
        addView(indicator)
    }else{
        // A parent that is not a ViewGroup must be an AnkoContext, which takes the view with null
        // params. Any other parent throws.
        if(this !is AnkoContext<*>){
            throw AnkoException("$this is the wrong parent")
        }
        addView(indicator, null)
    }
    return indicator
}


/**
 * tab 下方有一条跟随选中 tab（caterpillarRelyOn 的宽度）移动的横线
 */
open class CaterpillarTabIndicator(context: Context, attrs: AttributeSet? = null) : TabPageIndicator<CaterpillarTabIndicator.CaterpillarDefaultViewHolder>(context, attrs) {

    private var mCaterpillarDrawable: Drawable? = ColorDrawable(ContextCompat.getColor(context, R.color.color_ffaa00))
    private var mScrollPosition = 0
    private var mScrollOffset = 0f

    var caterpillarDrawable: Drawable?
        get() = mCaterpillarDrawable
        @JvmName("setCaterpillarDrawableProperty")
        set(value) = setCaterpillarDrawable(value)

    init {
        setWillNotDraw(false)
    }

    fun setCaterpillarDrawable(drawable: Drawable?) {
        mCaterpillarDrawable = drawable
        invalidate()
    }

    override fun onPageScrolling(position: Int, positionOffset: Float) {
        mScrollPosition = position
        mScrollOffset = positionOffset
        invalidate()
    }

    /**
     * Adds the left of every view from the anchor up to the tab onto the tab's own left, giving
     * the anchor's edges in tab-strip coordinates. Example: a tab at 300, a wrapper at 10 and a
     * title at 20 with width 80 give (330, 410). Null means there is no tab at index or the walk
     * ran out of parents.
     */
    private fun relyBounds(index: Int): Pair<Int, Int>? {
        val tab = mTabLayout.getChildAt(index) ?: return null
        val rely = getViewHolder(index).caterpillarRelyOn()
        var left = tab.left
        var view: View = rely
        while (view !== tab) {
            left += view.left
            view = view.parent as? View ?: return null
        }
        return Pair(left, left + rely.width)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val drawable = mCaterpillarDrawable ?: return
        val from = relyBounds(mScrollPosition) ?: return
        // On the last tab there is no next tab, so the bar stays under the current one.
        val to = relyBounds(mScrollPosition + 1) ?: from
        // Example: from (100, 180), to (300, 360) and offset 0.5 give left 200 and right 270.
        val left = (from.first + (to.first - from.first) * mScrollOffset).toInt()
        val right = (from.second + (to.second - from.second) * mScrollOffset).toInt()
        // The bar is a strip 2.dp2Px tall along the bottom edge.
        drawable.setBounds(left, height - 2.dp2Px, right, height)
        drawable.draw(canvas)
    }

    open class CaterpillarDefaultViewHolder(context: Context, protected val pageIndicator: TabPageIndicator<*>) : TabPageIndicator.ViewHolderBase() {

        protected val mContext: Context = context
        private var mTitleTextView: TextView? = null

        /**
         * 横线的宽度与此 view 相同
         */
        open fun caterpillarRelyOn(): View = mTitleTextView!!

        override fun createView(layoutInflater: LayoutInflater, position: Int): View {
            val tabView = layoutInflater.inflate(R.layout.tab_page_indicator_layout, null)
            mTitleTextView = tabView.findViewById(R.id.title_tv)
            return tabView
        }

        override fun updateView(title: String, isCurrent: Boolean) {
            mTitleTextView?.text = title
            // The current tab uses the same color resource as the default bar and a bold face.
            mTitleTextView?.setTextColor(ContextCompat.getColor(mContext, if (isCurrent) R.color.color_ffaa00 else R.color.color_333333_A2))
            mTitleTextView?.typeface = if (isCurrent) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
