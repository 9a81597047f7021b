/*
 * Draws a 3dp bar along the bottom of the tab strip under the selected tab, after the tabs
 * themselves are drawn. A tab holder can name a child view for the bar to follow through
 * caterpillarRelyOn. The bar then takes that child's width and its horizontal offset inside the
 * tab, and otherwise spans the whole tab.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.view.TabIndicator

/**
 * 指数页的 tab 条：TabIndicator 之上，选中 tab 的标题下方画一条"毛毛虫"（setCaterpillarDrawable，
 * 为 null 时不画）。
 */
class OddTabIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabIndicator(context, attrs) {

    private var mCaterpillarDrawable: Drawable? = null

    fun setCaterpillarDrawable(drawable: Drawable?) {
        mCaterpillarDrawable = drawable
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val drawable = mCaterpillarDrawable ?: return
        // When no child exists at mSelectedTabIndex, for instance before tabs are added, no bar is
        // drawn.
        val tab = container.getChildAt(mSelectedTabIndex) ?: return
        val rely = (getViewHolderByView(tab) as? TabViewHolder)?.caterpillarRelyOn() ?: tab
        // A child's left is relative to its own parent, so the loop adds each ancestor's left up
        // to the tab. For example, a tab at 200, a wrapper at 10 and the child at 5 give 215.
        var left = if (rely === tab) tab.left else tab.left + rely.left
        if (rely !== tab) {
            var parent = rely.parent as View
            while (parent !== tab) {
                left += parent.left
                parent = parent.parent as View
            }
        }
        drawable.setBounds(left, height - 3.dp2Px, left + rely.width, height)
        drawable.draw(canvas)
    }

    /**
     * A tab of this indicator; caterpillarRelyOn is the view the caterpillar is drawn under.
     */
    abstract class TabViewHolder(context: Context, protected val parent: OddTabIndicator, protected val typeface: Typeface? = null) : ViewHolderBase() {

        protected val mContext: Context = context

        open fun caterpillarRelyOn(): View? = null
    }
}
