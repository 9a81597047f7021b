/*
 * Shows a horizontally scrolling strip of tabs whose views come from a pluggable
 * ViewHolderCreator. notifyDataSetChanged rebuilds every tab from the creator's count, stores a
 * holder on each view as a tag, and then selects the creator's current index. moveToItem, and any
 * change to an exact measured width, re-run updateTab. updateTab refreshes every holder's title
 * and selected state and scrolls the chosen tab toward the center. Clicks only report the tapped
 * index to the listener and do not change the selection themselves. setViewHolderCreator must be
 * called before notifyDataSetChanged, getLayoutParamList or moveToItem.
 */
package com.renrorio.mainact.home.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import java.util.ConcurrentModificationException
import kotlin.jvm.JvmOverloads

open class TabIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    /**
     * The only child of the scroll view; every tab is a child of this row, in creator order.
     */
    private var mTabLayout: LinearLayout
    private var mViewHolderCreator: ViewHolderCreator? = null
    protected var mSelectedTabIndex: Int = 0
    private var mTabSelectedListener: OnTabSelectedListener? = null
    /**
     * The pending centering scroll, kept so it can be cancelled, replaced or posted again across
     * detach and attach.
     */
    private var mTabSelector: Runnable? = null
    private val isFirst: Boolean = true
    /**
     * When true, notifyDataSetChanged gives every tab an equal weight instead of using the list
     * from getLayoutParamList.
     */
    private var mAverage = false

    /**
     * Finds the tab's index through the holder stored under SELF_TAG; any change of selection is
     * left to the listener.
     */
    private val mTabClickListener = View.OnClickListener { view ->
        val viewHolder = view.getTag(SELF_TAG) as ViewHolderBase
        val index = viewHolder.index
        if (null != mTabSelectedListener) {
            mTabSelectedListener!!.onSelected(index)
        }
    }

    protected val container: ViewGroup
        get() = mTabLayout

    init {

        isHorizontalScrollBarEnabled = false
        // Filling the viewport lets a short row of tabs stretch to the strip's full width.
        isFillViewport = true

        mTabLayout = LinearLayout(context)
        addView(mTabLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Centers the tab: scroll x is the tab's left minus half of (strip width minus tab width), so
     * left 300, tab width 100 and strip 400 give 150. smoothScrollTo keeps the result inside the
     * scroll range. Posting defers the read until layout has placed the tab, and a still-pending
     * earlier scroll is dropped.
     */
    private fun animateToTab(position: Int) {
        val tabView = mTabLayout.getChildAt(position)
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector)
        }
        mTabSelector = Runnable {
            val scrollPos = tabView.left - (width - tabView.width) / 2
            LogUtil.d("TabIndicator", "left  = " + tabView.left + "width =" + tabView.width + " right = " + tabView.right)
            smoothScrollTo(scrollPos, 0)
            mTabSelector = null
        }
        post(mTabSelector)
    }

    /**
     * The child count must match the creator's count, so titles must not be added or removed
     * between notifyDataSetChanged and later updates; a null title throws.
     */
    private fun updateTab(item: Int) {

        val titleCount = mViewHolderCreator!!.getCount()
        if (titleCount != mTabLayout.childCount) {
            throw ConcurrentModificationException("titles count != instaniate child count , do not change the titles count while updating view")
        }

        LogUtil.d(TabIndicator::class.java.simpleName, "item = $item")
        for (i in 0 until titleCount) {
            val childView = mTabLayout.getChildAt(i)
            val holder = getViewHolderByView(childView)
            val select = i == item
            val title = mViewHolderCreator!!.getTitle(i)
            holder.updateView(title!!, select)
            if (select) {
                animateToTab(item)
            }
        }
    }

    /**
     * Up to five tabs share the width equally by weight. With six or more, each tab wraps its
     * content, with 5dp before the first, 3dp after each other tab and 5dp after the last, so the
     * row can scroll. An empty count gives an empty list.
     */
    fun getLayoutParamList(): List<LinearLayout.LayoutParams> {
        val titleCount = mViewHolderCreator!!.getCount()
        LogUtil.d("TabIndicator", "count =$titleCount")
        val params = ArrayList<LinearLayout.LayoutParams>()
        if (titleCount > 0) {
            for (i in 0 until titleCount) {
                val lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                if (titleCount <= 5) {
                    lParams.weight = 1f
                    params.add(lParams)
                } else {
                    lParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    if (i == 0) {
                        lParams.setMargins(firstLeftMargin, 0, tabRightMargin, 0)
                    } else if (i == titleCount - 1) {
                        lParams.setMargins(0, 0, endRightMargin, 0)
                    } else {
                        lParams.setMargins(0, 0, tabRightMargin, 0)
                    }
                    params.add(lParams)
                }
            }
        }
        return params
    }

    protected fun getViewHolderByView(view: View): ViewHolderBase {
        return view.getTag(SELF_TAG) as ViewHolderBase
    }

    /**
     * The index is not range-checked; an index outside the tabs leaves no tab selected and no
     * scroll posted.
     */
    fun moveToItem(item: Int) {
        mSelectedTabIndex = item
        updateTab(mSelectedTabIndex)
    }

    /**
     * 根据 ViewHolderCreator 重新创建所有 tab
     */
    fun notifyDataSetChanged() {
        // All old tab views and their holders are dropped; a new holder is created for each tab.
        mTabLayout.removeAllViews()

        val inflater = LayoutInflater.from(context)

        val titleCount = mViewHolderCreator!!.getCount()
        LogUtil.d("TabIndicator", "count =$titleCount")
        val params = getLayoutParamList()
        if (titleCount > 0) {
            for (i in 0 until titleCount) {
                val holder = mViewHolderCreator!!.createViewHolder()

                holder.index = i

                val childView = holder.createView(inflater, i)
                childView.isFocusable = true
                childView.setOnClickListener(mTabClickListener)
                // The tag lets the click listener and getViewHolderByView reach the holder from
                // its view.
                childView.setTag(SELF_TAG, holder)

                val lParams =
                        if (mAverage) {
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                                weight = 1f
                            }
                        } else {
                            params[i]
                        }
                mTabLayout.addView(childView, lParams)
            }
        }
        // The selection after a rebuild is whatever the creator reports, not the previous
        // mSelectedTabIndex.
        mSelectedTabIndex = mViewHolderCreator!!.getCurrentIndex()
        updateTab(mSelectedTabIndex)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector)
        }
    }

    /**
     * Cancels the pending scroll but keeps the reference, so onAttachedToWindow can post it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector)
        }
    }

    /**
     * Fills the viewport only when the width is exact; otherwise tabs keep their own widths. When
     * an exact width changes, the tabs are updated again so the selected one is re-centered for
     * the new width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
        isFillViewport = lockedExpanded

        val oldWidth = measuredWidth
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val newWidth = measuredWidth

        if (lockedExpanded && oldWidth != newWidth && mViewHolderCreator != null) {
            updateTab(mSelectedTabIndex)
        }
    }

    fun setOnTabSelectedListener(tabListener: OnTabSelectedListener?) {
        this.mTabSelectedListener = tabListener
    }

    /**
     * 设置 ViewHolderBase creator
     */
    fun setViewHolderCreator(viewHolderCreator: ViewHolderCreator?) {
        this.mViewHolderCreator = viewHolderCreator
    }

    /**
     * index is set by notifyDataSetChanged before createView, and it is the value a click reports.
     */
    abstract class ViewHolderBase {
        var index: Int = 0

        /**
         * 在 notifyDataSetChanged 时被调用
         */
        abstract fun createView(layoutInflater: LayoutInflater, position: Int): View

        /**
         * 当 data 跟新后 回调
         *
         * @param title
         */
        abstract fun updateView(title: String, isCurrent: Boolean)
    }

    /**
     * getCount must stay stable between a rebuild and later updates, and getTitle must not return
     * null for any index below it.
     */
    abstract class ViewHolderCreator {
        abstract fun createViewHolder(): ViewHolderBase

        abstract fun getTitle(index: Int): String?

        abstract fun getCount(): Int

        abstract fun getCurrentIndex(): Int
    }

    interface OnTabSelectedListener {
        fun onSelected(index: Int)
    }

    /**
     * Keeps the single title TextView from its own inflated view, so an instance serves one tab,
     * and createView must run before updateView.
     */
    open class DefaultViewHolder : ViewHolderBase {

        protected var mContext: Context

        protected var mTitleTextView: TextView? = null

        private var mSelectedTextColor: Int = 0
        private var mNormalTextColor: Int = 0
        private var textStyleType = Typeface.DEFAULT


        constructor(context: Context) {
            mContext = context
            mSelectedTextColor = ContextCompat.getColor(context, R.color.color_ffaa00)
            mNormalTextColor = ContextCompat.getColor(context, R.color.color_333333_A2)
        }

        protected fun setTextStyleType(textStyleType: Typeface) {
            this.textStyleType = textStyleType
        }

        constructor(context: Context, textType: Typeface) {
            mContext = context
            this.textStyleType = textType
            mSelectedTextColor = ContextCompat.getColor(context, R.color.color_ffaa00)
            mNormalTextColor = ContextCompat.getColor(context, R.color.color_333333_A2)
        }

        override fun createView(layoutInflater: LayoutInflater, position: Int): View {
            // Inflated without a parent; the row applies its LinearLayout params when the view is
            // added.
            val tabView = layoutInflater.inflate(R.layout.tab_page_indicator_layout, null)
            mTitleTextView = tabView.findViewById<TextView>(R.id.title_tv)
            return tabView
        }

        protected fun setTextNormalColor(color: Int) {
            mNormalTextColor = color
        }

        protected fun setTextSelectedColor(color: Int) {
            mSelectedTextColor = color
        }

        override fun updateView(title: String, isCurrent: Boolean) {

            mTitleTextView!!.text = title

            // The selected tab is always bold; the other tabs use textStyleType, which defaults to
            // the normal typeface.
            if (isCurrent) {
                mTitleTextView!!.setTextColor(mSelectedTextColor)
                mTitleTextView!!.typeface = Typeface.DEFAULT_BOLD

            } else {
                mTitleTextView!!.setTextColor(mNormalTextColor)
                mTitleTextView!!.typeface = textStyleType
            }
        }
    }

    companion object {
        private val TAG = "TabIndicator"
        private val firstLeftMargin = AppUtil2.dpToPx(5.0f)
        private val tabRightMargin = AppUtil2.dpToPx(3.0f)
        private val endRightMargin = AppUtil2.dpToPx(5.0f)
        /**
         * Key under which each tab view stores its holder; the click listener and
         * getViewHolderByView both read it.
         */
        private val SELF_TAG = 0x30000000

    }
}
